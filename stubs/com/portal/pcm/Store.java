// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

import com.portal.pcm.fields.FldPoid;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's objects: one file per object, <dir>/<type>/<id>.flist (type /service/ip
 * with id 12 is <dir>/service/ip/12.flist), holding the object's FList text. The type and id come
 * from the file's place, not from the POID line in it. An empty file is an id being created.
 */
final class Store {
	private final Path dir;
	private final long db;

	Store(Path dir, long db) {
		this.dir = dir;
		this.db = db;
	}

	private Path typeDir(String type) throws EBufException {
		if (type == null || !type.startsWith("/") || type.contains(".."))
			throw new EBufException(1, "bad object type " + type);
		return dir.resolve(type.substring(1));
	}

	private Path file(Poid p) throws EBufException {
		if (p == null)
			throw new EBufException(1, "no POID given");
		return typeDir(p.getType()).resolve(p.getId() + ".flist");
	}

	FList read(Poid p) throws EBufException {
		FList o = find(p);
		if (o == null)
			throw new EBufException(1, "no object " + p);
		return o;
	}

	/** The object the POID names, or null if there is none. */
	FList find(Poid p) throws EBufException {
		return load(file(p));
	}

	/** The object in a file with its POID from the file's place, or null if there is none. */
	private FList load(Path f) throws EBufException {
		String text;
		try {
			text = Files.readString(f);
		} catch (NoSuchFileException e) {
			return null;
		} catch (IOException e) {
			throw new EBufException(1, e.toString());
		}
		if (text.isEmpty())
			return null;
		FList in = FList.createFromString(text), o = new FList();
		String name = f.getFileName().toString();
		o.set(FldPoid.getInst(), new Poid(db, Long.parseLong(name.substring(0, name.indexOf('.'))),
			"/" + dir.relativize(f.getParent()).toString().replace(f.getFileSystem().getSeparator(), "/")));
		in.fields.remove(FldPoid.getInst());
		o.fields.putAll(in.fields);
		return o;
	}

	/** Replaces the object named by the POID of o. */
	void write(FList o) throws EBufException {
		Path f = file(o.get(FldPoid.getInst()));
		Path tmp = f.resolveSibling(f.getFileName() + ".tmp" + ProcessHandle.current().pid() + "_" + Thread.currentThread().getId());
		try {
			Files.writeString(tmp, o.toString());
			Files.move(tmp, f, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new EBufException(1, e.toString());
		}
	}

	/** Stores o as a new object of its POID's type and returns the new POID. */
	Poid create(FList o) throws EBufException {
		Poid p = o.get(FldPoid.getInst());
		Path d = typeDir(p == null ? null : p.getType());
		try {
			Files.createDirectories(d);
			while (true) {
				long id = maxId(d) + 1;
				try {
					Files.createFile(d.resolve(id + ".flist"));
				} catch (FileAlreadyExistsException e) {
					continue;
				}
				FList n = FList.createFromString(o.toString());
				n.set(FldPoid.getInst(), p = new Poid(db, id, p.getType()));
				write(n);
				return p;
			}
		} catch (IOException e) {
			throw new EBufException(1, e.toString());
		}
	}

	void delete(Poid p) throws EBufException {
		try {
			Files.delete(file(p));
		} catch (IOException e) {
			throw new EBufException(1, "cannot delete " + p + ": " + e);
		}
	}

	/** Objects of a type and its subtypes, by id. */
	List<FList> list(String type) throws EBufException {
		List<FList> all = new ArrayList<>();
		collect(typeDir(type), all);
		all.sort(Comparator.comparingLong(o -> ((Poid) o.getField(FldPoid.getInst())).getId()));
		return all;
	}

	private void collect(Path d, List<FList> all) throws EBufException {
		if (!Files.isDirectory(d))
			return;
		try (DirectoryStream<Path> s = Files.newDirectoryStream(d)) {
			for (Path f : s) {
				FList o = f.getFileName().toString().matches("\\d+\\.flist") ? load(f) : null;
				if (o != null)
					all.add(o);
				else
					collect(f, all);
			}
		} catch (IOException e) {
			throw new EBufException(1, e.toString());
		}
	}

	private static long maxId(Path d) throws IOException {
		long max = 0;
		try (DirectoryStream<Path> s = Files.newDirectoryStream(d, "*.flist")) {
			for (Path f : s) {
				String n = f.getFileName().toString();
				if (n.matches("\\d+\\.flist"))
					max = Math.max(max, Long.parseLong(n.substring(0, n.indexOf('.'))));
			}
		}
		return max;
	}
}
