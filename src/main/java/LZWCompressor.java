/*
 * Encodes a byte array with variable-width LZW. It emits a clear code first, then one code per
 * longest matched prefix, then an end code and a flush. Code width starts at nKeySize+1 bits and
 * grows as the string table fills. The stream overload sums the counts BitFile returns; the String
 * overload appends BitFile's pieces instead.
 */
import java.io.IOException;
import java.io.OutputStream;

class LZWCompressor
{
	public static int LZWCompress( OutputStream output, int nKeySize, byte[] szInput ) throws IOException
	{
		LZWStringTable cLzwTable = new LZWStringTable();
		BitFile cOutputBitFile;
		short	nBuffer,
				nNextCode;
		// With nKeySize 8, the clear code is 256, the end code 257, the starting width 9 bits and
		// nMaxValue 511.
		int		nCharacter, 
				nOutBytes = 0,
				nClearCode = 1 << nKeySize,
				nEndCode = nClearCode + 1,
				nBits = nKeySize + 1,
				nMaxValue = (1 << nBits) - 1;
		
		nBuffer = -1;

		// Create output file
		cOutputBitFile = new BitFile( output );

		// Setup LZW
		cLzwTable.ClearTable( nKeySize );

		// Send a ClrCode to the beginning of the file.
		nOutBytes += cOutputBitFile.WriteBits( nClearCode, nBits, output );

		for (int i=0; i<szInput.length; i++)
		{
			// Bytes sign-extend here, so 0xC8 becomes -56; masking with 0xFF when a new prefix
			// starts restores 200.
			nCharacter = szInput[i];

			if ((nNextCode=cLzwTable.FindCharString(nBuffer, (byte)nCharacter)) != -1)
					nBuffer = nNextCode;
			else {
				// The table holds no entry for prefix plus byte, so the prefix's code is emitted
				// at the current width before the new string is added.
				nOutBytes += cOutputBitFile.WriteBits( nBuffer, nBits, output );

				if ( cLzwTable.AddCharString(nBuffer, (byte)nCharacter) > nMaxValue )
				{	
					nBits++;
					// Width is capped at 12 bits: the clear code goes out at the old 12-bit width,
					// then the table and width are reset.
					if ( nBits > 12 )
					{
						nOutBytes += cOutputBitFile.WriteBits( nClearCode, nBits - 1, output );
						
						cLzwTable.ClearTable( nKeySize );

						nBits = nKeySize + 1;
					}

					nMaxValue = ((1 << nBits) - 1);
				}

				nBuffer = (short)(nCharacter & 0xFF);
			}
		}
		
		// This emits the pending prefix; nBuffer is still -1 only if the input was empty.
		if (nBuffer != -1)
			nOutBytes += cOutputBitFile.WriteBits( nBuffer, nBits, output );	

		// Send an EOF to the file.
		nOutBytes += cOutputBitFile.WriteBits( nEndCode, nBits, output );
		nOutBytes += cOutputBitFile.Flush( output );

		return nOutBytes;
	}
	/**
	 * This runs the same encoding, but concatenates each BitFile piece onto a copy of in and
	 * returns the whole string.
	 */
	public static String  LZWCompress( String in, int nKeySize, byte[] szInput ) throws IOException
	{
		String out = new String(in);
		LZWStringTable cLzwTable = new LZWStringTable();
		BitFile cOutputBitFile;
		short	nBuffer,
				nNextCode;
		int		nCharacter, 
				nClearCode = 1 << nKeySize,
				nEndCode = nClearCode + 1,
				nBits = nKeySize + 1,
				nMaxValue = (1 << nBits) - 1;
		
		nBuffer = -1;

		// Create output file
		cOutputBitFile = new BitFile( out );

		// Setup LZW
		cLzwTable.ClearTable( nKeySize );

		// Send a ClrCode to the beginning of the file.
		out = out.concat(cOutputBitFile.WriteBits( nClearCode, nBits ));

		for (int i=0; i<szInput.length; i++)
		{
			nCharacter = szInput[i];

			if ((nNextCode=cLzwTable.FindCharString(nBuffer, (byte)nCharacter)) != -1)
					nBuffer = nNextCode;
			else {
				out = out.concat(cOutputBitFile.WriteBits( nBuffer, nBits ));

				if ( cLzwTable.AddCharString(nBuffer, (byte)nCharacter) > nMaxValue )
				{	
					nBits++;
					if ( nBits > 12 )
					{
						out = out.concat(cOutputBitFile.WriteBits( nClearCode, nBits - 1 ));
						
						cLzwTable.ClearTable( nKeySize );

						nBits = nKeySize + 1;
					}

					nMaxValue = ((1 << nBits) - 1);
				}

				nBuffer = (short)(nCharacter & 0xFF);
			}
		}
		
		if (nBuffer != -1)
			out = out.concat(cOutputBitFile.WriteBits( nBuffer, nBits ));	

		// Send an EOF to the file.
		out = out.concat(cOutputBitFile.WriteBits( nEndCode, nBits ));
		out = out.concat(cOutputBitFile.Flush());

		return out;
	}

}
