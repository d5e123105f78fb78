package cat.gencat.justicia.common.web.jstl;

/*******************************************************************************
 * Classe amb les custom functions per a expression language.
 * 
 ******************************************************************************/
public class EJCATJSTLFunctions {
	
	/*******************************************************************************
	 * Mètode per comprobar si una cadena acaba amb una subcadena
	 * @param input Cadena
	 * @param substring Subcadena
	 * @return true si acaba amb la subcadena, false en cas contrari
	 ******************************************************************************/
	public static boolean endsWith(String input, String substring) {
        // A null on either side gives false instead of an exception. An empty substring gives true
        // for any non-null input.
        if (input == null || substring == null) {
            return false;
        }
        return input.endsWith(substring);
    }
}
