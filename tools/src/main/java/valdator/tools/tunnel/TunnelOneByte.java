/*
 * Runs a TCP relay: the listener accepts clients on a chosen interface and port, and for each one
 * connects to a target host and starts two SendThread instances, one per direction, that copy
 * bytes in chunks of up to 1024 with a fixed pause before every read. When a direction reaches end
 * of stream it half-closes its destination, and the thread that finds both directions done, or
 * that failed, closes both sockets while holding the lock of their shared TunnelOneByte instance.
 */
package valdator.tools.tunnel;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TunnelOneByte
{
  public String globalOutputFile = null;

  /**
   * Copies everything read from the client socket to the server socket.
   */
  public class SendThread extends Thread
  {
    private Socket client, server;

    private long waitTime;

    private String richtung = null;

    RandomAccessFile raf = null;

    int amount = 1;

    /**
     * One-directional relay: bytes read from client are written to server, at most amount bytes
     * per read, with a pause of waitTime ms before each read. amount must be at least 1.
     */
    public SendThread(Socket client, Socket server, long waitTime, String richtung,
      String fileName, int amount)
    {
      this.amount = amount;
      this.client = client;
      this.server = server;
      this.waitTime = waitTime;
      this.richtung = richtung;
      try
      {
        raf = new RandomAccessFile(fileName, "rw");
        // Moving to the current length makes later writes append to an existing file instead of
        // overwriting it from the start.
        raf.seek(raf.length());
      }
      catch (Exception e)
      {
        e.printStackTrace(System.err);
      }
    }

    public void run()
    {
      boolean fertig = false;
      OutputStream ServerOut = null;
      InputStream ServerIn = null;
      OutputStream ClientOut = null;
      InputStream ClientIn = null;
      try
      {
        ServerIn = server.getInputStream();
        ServerOut = server.getOutputStream();
        ClientIn = client.getInputStream();
        ClientOut = client.getOutputStream();
      }
      catch (Exception e)
      {
        System.out.println("Connectionerror");
        fertig = true;
      }
      while (!fertig)
      {
        try
        {
          // The pause before every read caps throughput: with amount 1024 and waitTime 100, one
          // direction moves at most about 10240 bytes per second.
          sleep(waitTime);
          byte[] puffer = new byte[amount];
          int len = ClientIn.read(puffer);
          if (raf != null)
          {
          }
          if (len < 0)
          {
            // Half-closing sends end of stream to the destination while the opposite thread may
            // still relay data the other way.
            server.shutdownOutput();
            fertig = true;
          }
          else
          {
            if (raf != null)
            {
            }
            ServerOut.write(puffer, 0, len);
          }
        }
        catch (Exception e)
        {
          System.out.println("Connection- or Protocolerror");
          fertig = true;
        }
      }
      try
      {
        // After an error, or when the opposite direction has ended too, both sockets are closed.
        synchronized (TunnelOneByte.this)
        {
          // Roles swap in the reverse thread, so client.isOutputShutdown() reports whether the
          // other thread already half-closed after end of stream.
          if (!server.isOutputShutdown() || client.isOutputShutdown())
          {
            client.close();
            server.close();
          }
        }
        raf.close();
      }
      catch (Exception e)
      {
      }
    }
  }

  public TunnelOneByte(Socket cl, String ToServer, int ToPort, long waitTime,
    String outputFile)
  {
    try
    {
      globalOutputFile = outputFile;
      Socket server = new Socket(ToServer, ToPort);
      SendThread st = new SendThread(cl, server, waitTime, "C: ",
        "c:\\clientToServer.log", 1024);
      st.start();
      SendThread rt = new SendThread(server, cl, waitTime, "S: ",
        "c:\\serverToClient.log", 1024);
      rt.start();
    }
    catch (Exception e)
    {
      System.out.println("Connection error");
      e.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    if (args.length < 6)
    {
      System.out
        .println("Usage: valdator.tools.tunnel.TunnelOneByte -ListenPort -ToServer -ToPort -waitTime -outputFile -Interface");
    }
    else
    {
      try
      {
        System.err.println("Programm gestartet");
        InetAddress bindAdr = InetAddress.getByName(args[5]);
        ServerSocket socket = new ServerSocket(Integer.valueOf(args[0])
          .intValue(), 0, bindAdr);
        boolean fertig = false;
        while (!fertig)
        {
          Socket cl = socket.accept();
          // Each accepted client gets its own tunnel instance, target connection and pair of
          // threads; the accept loop only ends through an exception.
          new TunnelOneByte(cl, args[1], Integer.valueOf(args[2]),
            Long.valueOf(args[3]).longValue(), args[4]);
        }
      }
      catch (Exception e)
      {
      }
    }
  }
}
