/*
 * Starts the program by creating the main frame and making it visible.
 */
package solsavio.main;

import solsavio.gui.SolsavioFrame;

public class Main
  {
  public static void main(String args[])
    {
    SolsavioFrame frame = new SolsavioFrame();
    frame.setVisible(true);
    }
  }
