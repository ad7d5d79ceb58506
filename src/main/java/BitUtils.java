/*
 * Static helpers that write 16-bit words low byte first and strings as one byte per character,
 * either to a stream or appended to a String, plus a bit-count helper.
 */
import java.io.IOException;
import java.io.OutputStream;

class BitUtils
{
  // return the minimum number of bits needed to store a value
  public static byte BitsNeeded(int n)
  {
    byte ret = 1;

    // Decrements first, so the result counts bits for values 0..n-1: n=8 gives 3, n=1 gives 1, n=0
    // gives 0.
    if (n-- == 0) return 0;
    while ((n>>= 1) != 0) { ret++; }
    return ret;
  }

  public static int WriteWord(OutputStream os, short w) throws IOException
  {
    os.write(w&0xFF);
    os.write((w>>8)&0xFF);
    return 2;
  }

  public static String WriteWord(String s,short w) throws IOException {
    byte[] b = new byte[2];

    b[0] = (byte)(w&0xFF);
    b[1] = (byte)((w>>8)&0xFF);
    s=new String(s);
    s=s.concat(new String(b,0,2,"ISO-8859-1"));

    return s;
  }

  static int WriteString(OutputStream os, String s) throws IOException
  {
    int i,count = 0;

    for (i=0;i<s.length();i++)
    {
      os.write((byte)s.charAt(i));
      count++;
    }
    return count;
  }

  static String WriteString(String A, String B) throws IOException {

    A=new String(A+B);

    return A;
  }
}
