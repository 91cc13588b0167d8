package com.vallatra.Utilities;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * <b>SystemProcess</b> is a simple way of spawning new OS level process calls and returning a process
 * exit code.
 * <p>
 * The simplist way of coding the system process is below, where 'ls -la' is a sample
 * OS level command.
 * <p>See Also: SystemProcess()
 * <pre>
 *    SystemProcess sproc = new SystemProcess();
 *    if (sproc.executeProcess("ls -la") != 0){
 *      System.out.println("The system process call failed");
 *    }
 * // Work with the output buffer, which is the return from the ls execute
 *    System.out.println(sproc.getProcessOutput().toString());
 * </pre>
 */

public class SystemProcess{
  private LogWriter strm = null;
  /**
   * Output accumulates across every executeProcess call on this instance and is never cleared.
   */
  private StringBuffer buf = new StringBuffer();
  public static final String LASTMODIFIEDDATE   = "$Date:   09 Nov 2004 15:05:52  $";
  public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.1  $";
  public static final String LASTMODIFIEDBY     = "$Author:   pvcs  $";

  /**
   * Same as SystemProcess(null)
   */
  public SystemProcess(){
  }

  /**
   * Stores the object pointer strm for debug logging
   * @param strm is a pointer to a LogWriter() object that points to a specific output file
   */
  public SystemProcess(LogWriter strm){
    // Store the strm pointer for debugging
    this.strm = strm;
  }

  /**
   * main method for executing a system command for the operating system.
   * @param cmd is the command to be executed
   * @return the exit code of the command, or 1 if it could not be run.
   */
  public int executeProcess(String cmd){
    try {
      String line=null;
      // The command is split on whitespace, as exec(String) does, and run without a shell, so pipes
      // and redirection are not interpreted. Its error output is read with its output, so neither
      // pipe can fill and stop it.
      Process proc = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).start();
      BufferedReader input =
        new BufferedReader
          (new InputStreamReader(proc.getInputStream()));
      while ((line = input.readLine()) != null) {
        log(line);
        buf.append(line+System.getProperty("line.separator"));
      }
      input.close();
      // Waits only after stdout reaches end of stream.
      proc.waitFor();
      return proc.exitValue();
    }
    catch (Exception e) {
      log(e.getMessage());
      // Any failure returns 1, which cannot be told apart from a command that itself exits with 1.
      return 1;
    }
  }
  /**
   * returns the stored buffer from the system process command
   * @return the output and error output collected from the executed commands
   */
  public StringBuffer getProcessOutput(){
    return buf;
  }

  private void log(String msg){
    if (this.strm != null){
      strm.println(msg);
    }
  }
}
