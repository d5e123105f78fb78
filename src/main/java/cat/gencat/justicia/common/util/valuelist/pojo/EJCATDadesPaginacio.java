package cat.gencat.justicia.common.util.valuelist.pojo;

import java.io.Serializable;

/**
 * POJO que conté la informació de paginació de l'objecte value list. S'utilitza generalment
 * per a guardar i recuperar de sessió aquesta informació.
 * 
 */
public class EJCATDadesPaginacio implements Serializable {
    /**
     * Atribut de sessió de les dades de pàgina.
     */
    @Deprecated
    public static final String PAGING_PAGE_RETORN = "pagingPageRetorn";
    
    /**
     * Nom de l'atribut de sessió per a desar el POJO {@link EJCATDadesPaginacio}.
     */    
    public static final String ATRIBUT_SESSIO_DADES_PAGINACIO = "atributSessioDadesPaginacio";
    
    /**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Número de pàgina de la taula informada.
     */
	private int pagingPage;
	
	/**
	 * Nom de la columna per la qual està ordenada la taula informada. 
	 */
	private String primarySortColumn;
	
	/**
	 * Tipus d'ordenació de la columna per la qual està ordenada la taula informada.
	 */
	private Integer primarySortDirection;

	/**
	 * Constructor buit per defecte.
	 */
	public EJCATDadesPaginacio() {	}
	
	/**
	 * Constructor amb paràmetres.
	 * 
	 * @param pagingPage Número de pàgina de la taula informada
	 * @param primarySortColumn Nom de la columna per la qual està ordenada la taula informada
	 * @param primarySortDirection Tipus d'ordenació de la columna per la qual està ordenada la taula informada
	 */
	public EJCATDadesPaginacio(int pagingPage, String primarySortColumn, Integer primarySortDirection)
	{
		// No checks are made: a negative page and a null column or direction are stored as given.
		this.pagingPage = pagingPage;
		this.primarySortColumn = primarySortColumn;
		this.primarySortDirection = primarySortDirection;
	}

	/**
	 * @return Número de pàgina de la taula informada.
	 */
	public int getPagingPage() {
		// A bean built with the empty constructor reports page 0 and null sort data.
		return this.pagingPage;
	}

	/**
	 * @param pagingPage Número de pàgina de la taula informada.
	 */
	public void setPagingPage(int pagingPage) {
		this.pagingPage = pagingPage;
	}

	/**
	 * @return Nom de la columna per la qual és ordena la taula informada .
	 */
	public String getPrimarySortColumn() {
		return this.primarySortColumn;
	}

	/**
	 * @param primarySortColumn Nom de la columna per la qual és ordena la taula informada.
	 */
	public void setPrimarySortColumn(String primarySortColumn) {
		this.primarySortColumn = primarySortColumn;
	}

	/**
	 * @return Tipus d'ordenació de la columna per la qual està ordenada la taula informada.
	 */
	public Integer getPrimarySortDirection() {
		// The Integer type lets null mean "no direction stored", which is not the same as a stored
		// value.
		return this.primarySortDirection;
	}

	/**
	 * @param primarySortDirection Tipus d'ordenació de la columna per la qual està ordenada la taula informada.
	 */
	public void setPrimarySortDirection(Integer primarySortDirection) {
		this.primarySortDirection = primarySortDirection;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Output is "[page,column,direction]", e.g. "[3,nom,1]". Null fields print as the text
		// "null", e.g. "[0,null,null]".
		StringBuilder sb = new StringBuilder();

		sb.append("[");
		sb.append(this.pagingPage);
		sb.append(",");
		sb.append(this.primarySortColumn);
		sb.append(",");
		sb.append(this.primarySortDirection);
		sb.append("]");

		return sb.toString();
	}
}
