/*
 * Writes messages and exception stack traces to the standard error stream.
 */
package solsavio.logger;

public class Logger
  {
  public void log(String message)
    {
    System.err.println(message);
    }

  public void log(Exception e)
    {
    e.printStackTrace();
    }
  }
