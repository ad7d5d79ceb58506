// Error de formato al leer o grabar un fichero (esquemas, imagenes, tablas)
class FileFormatException extends Exception
{
  public FileFormatException ( String s )
  {
    super( s );
  }
}
