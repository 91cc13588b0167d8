/*
 * Holds one joined record of file-layout reference data for a file type and originating program:
 * the format and record id for the prefix, body and suffix sections, the machine, and the record
 * format, block size, record length and label. FileTypeTable fills one instance per query row
 * through the setters and then stores it keyed by file type and program, so the getters serve
 * lookups after loading. No field is checked or derived; each setter stores its argument as given,
 * including null.
 */
package com.vallatra.RefTables;

public class FileTypeRow
{
  public static final String LASTMODIFIEDDATE = "$Date:   04 Dec 2003 07:38:06  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.3.0  $";
  public static final String LASTMODIFIEDBY = "$Author:   dev01  $";
  public static final String SOURCETAG = "$Name$";

   /**
    * FileType and OriginProg keep the untrimmed column text; only the table's lookup key is built
    * from trimmed values.
    */
   private String FileType;
   private String OriginProg;
   private String PrefixFormat;
   private String PrefixRecid;
   private String BodyFormat;
   private String BodyRecid;
   private String SuffixFormat;
   private String SuffixRecid;
   private String Machine;
   /**
    * Recfm, Blksize and Lrecl come from the operations side of the join, where FileTypeTable
    * substitutes F, 0 and 0 when the source columns are null.
    */
   private String Recfm;
   private int Blksize;
   private int Lrecl;
   private String Label;

   public FileTypeRow() {}

   public void displayRow()
   {

   }

   //getters
   public String getFileType()
   {
     return FileType;
   }

   public String getOriginProg()
   {
     return OriginProg;
   }

   public String getPrefixFormat()
   {
     return PrefixFormat;
   }

   public String getPrefixRecid()
   {
     return PrefixRecid;
   }
   public String getBodyFormat()
   {
     return BodyFormat;
   }

   public String getBodyRecid()
   {
     return BodyRecid;
   }

   public String getSuffixFormat()
   {
     return SuffixFormat;
   }

   public String getSuffixRecid()
   {
     return SuffixRecid;
   }

   public String getMachine()
   {
     return Machine;
   }

   public String getRecfm()
   {
    return Recfm;
   }

   public int getBlksize()
   {
    return Blksize;
   }

   public int getLrecl()
   {
    return Lrecl;
   }

   public String getLabel()
   {
    return Label;
   }

   //setters
   public void setFileType(String ft)
   {
     this.FileType = ft;
   }

   public void setOriginProg(String op)
   {
     this.OriginProg = op;
   }

   public void setPrefixFormat(String pf)
   {
     this.PrefixFormat = pf;
   }

   public void setPrefixRecid(String pr)
   {
     this.PrefixRecid = pr;
   }
   public void setBodyFormat(String bf)
   {
     this.BodyFormat = bf;
   }

   public void setBodyRecid(String br)
   {
     this.BodyRecid = br;
   }

   public void setSuffixFormat(String sf)
   {
    this.SuffixFormat = sf;
   }

   public void setSuffixRecid(String sr)
   {
    this.SuffixRecid = sr;
   }

   public void setMachine(String m)
   {
    this.Machine = m;
   }

   public void setRecfm(String r)
   {
    this.Recfm = r;
   }

   public void setBlksize(int b)
   {
    this.Blksize = b;
   }

   public void setLrecl(int l)
   {
    this.Lrecl = l;
   }

   public void setLabel(String la)
   {
    this.Label = la;
   }
}
