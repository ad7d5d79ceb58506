/**
 * Keeps the external_dir argument as its location; title and decorator are unused.
 */
class LeerFichero {

	protected String Location;
	public LeerFichero(String Title,String decorator,String external_dir){
		Location=external_dir;
	}
	public String getLocation() {
		return Location;
	}		
}
