// Tabla de cadenas del compresor LZW de los GIF: cada código es una cadena
// anterior (prefijo) más un byte. Se busca por una tabla hash.
class LZWStringTable
{
	static final int MAXBITS = 12;
	static final int MAXSTR = (1 << MAXBITS);	// Máximo de códigos (4096)
	static final int HASHSIZE = 9973;
	static final int HASHSTEP = 2039;
	static final short LIBRE = -1;

	byte[] strChr_;		// Último byte de cada cadena
	short[] strNxt_;	// Prefijo de cada cadena
	short[] strHsh_;	// Tabla hash: código de la cadena o LIBRE
	int numStrings_;	// Códigos ocupados

	public LZWStringTable()
	{
		strChr_ = new byte[MAXSTR];
		strNxt_ = new short[MAXSTR];
		strHsh_ = new short[HASHSIZE];
	}

	// Vacía la tabla y la llena con los códigos de un solo byte, el de borrado y el de fin
	public void ClearTable(int keySize)
	{
		numStrings_ = 0;
		for (int i = 0; i < HASHSIZE; i++)
			strHsh_[i] = LIBRE;

		int n = (1 << keySize) + 2;
		for (int i = 0; i < n; i++)
		{
			strChr_[i] = (byte) i;
			strNxt_[i] = LIBRE;
		}
		numStrings_ = n;
	}

	// Código de la cadena prefijo + c, o -1 si no está
	public short FindCharString(short prefix, byte c)
	{
		if (prefix == LIBRE)
			return (short) (c & 0xFF);

		int h = hash(prefix, c);
		int codigo;
		while ((codigo = strHsh_[h]) != LIBRE)
		{
			if (strNxt_[codigo] == prefix && strChr_[codigo] == c)
				return (short) codigo;
			h = (h + HASHSTEP) % HASHSIZE;
		}
		return -1;
	}

	// Añade la cadena prefijo + c; devuelve su código (0xFFFF si la tabla está llena)
	public int AddCharString(short prefix, byte c)
	{
		if (numStrings_ >= MAXSTR)
			return 0xFFFF;

		int h = hash(prefix, c);
		while (strHsh_[h] != LIBRE)
			h = (h + HASHSTEP) % HASHSIZE;

		strHsh_[h] = (short) numStrings_;
		strChr_[numStrings_] = c;
		strNxt_[numStrings_] = prefix;
		return numStrings_++;
	}

	static int hash(short prefix, byte c)
	{
		return (((c & 0xFF) << 12) ^ (prefix & 0xFFFF)) % HASHSIZE;
	}
}
