package cat.gencat.justicia.common.util.valuelist.tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueListInfo;
import net.opentrends.openframe.services.web.vlh.tag.ValueListSpaceTag;

/**
 * Subclasse del tag {@link ValueListSpaceTag} que sobreescriu el mètode doStartTag per a que inclogui el paràmetre sortColumn/sortDirection de la llista si la 
 * propietat forwardParams del tag conté el valor sortColumn/sortDirection, i elimini els paràmetres buits.
 * 
 */
@SuppressWarnings("unchecked")
public class EJCATValueListSpaceTag extends ValueListSpaceTag {
	
	/**
	 * Paràmetre per a recordar la paginació; s'elimina dels paràmetres de la taula.
	 */
	public static final String PARAMETER_RECORDAR_PAGINACIO = "recordarPaginacio";
	
	/**
	 * Prefix de la variable de request que conté el paràmetre de reinici de la cerca.
	 */
	public static final String PARAMETER_REINICI_CERCA_PREFIX = "reiniciCerca_";
	
	/**
	 * Nom de l'atribut de request que conté un {@link Map} de paràmetres addicionals
	 * a afegir als paràmetres de la taula.
	 */
	public static final String CUSTOM_PARAMETERS_VALUE_LIST_SPACE_TAG = "customParametersValueListSpaceTag";

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	private String reqCodeOpcional;
	private String forwardParams;
	private String id;
	
	private boolean disableHiddenReiniciCerca;

	/* (non-Javadoc)
	 * @see net.opentrends.openframe.services.web.vlh.tag.ValueListSpaceTag#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {
		if(reqCodeOpcional!=null){
			// Added before the cleanup loop, so an empty reqCodeOpcional is removed again below.
			getTableInfo().getParameters().put("reqCode", reqCodeOpcional);
		}
	    ServletRequest request = pageContext.getRequest();
		// The attribute named by valueListName must hold a DefaultListBackedValueList. If it is
		// absent, the next line fails.
		DefaultListBackedValueList valueList = (DefaultListBackedValueList)request.getAttribute(valueListName);
		ValueListInfo valueListInfo = valueList.getValueListInfo();
		// With no id the keys are plain "sortColumn"/"sortDirection"; with id "T1" they become
		// "sortColumnT1"/"sortDirectionT1".
		String id = "";
		if(this.getId()!=null){
			id = this.getId();
		}
		if(forwardParams!=null){
			// This is a substring test on the whole forwardParams text, not a lookup in a list.
			if(forwardParams.contains("sortColumn"+id)){
				if(valueListInfo.getSortingColumn()!=null && valueListInfo.getSortingColumn().length()>0 ){
					// An empty sorting column is not forwarded.
					tableInfo.getParameters().put("sortColumn"+id, valueListInfo.getSortingColumn());
				}
			}
			if(forwardParams.contains("sortDirection"+id)){
				if(valueListInfo.getSortingDirection()!=null){
					tableInfo.getParameters().put("sortDirection"+id, valueListInfo.getSortingDirection().toString());
				}
			}	
		}
		getTableInfo().getParameters().remove(PARAMETER_RECORDAR_PAGINACIO);
		// The key is the prefix plus the request attribute. If the attribute is absent, the key
		// becomes "reiniciCerca_null".
		getTableInfo().getParameters().remove(PARAMETER_REINICI_CERCA_PREFIX+pageContext.getRequest().getAttribute(PARAMETER_REINICI_CERCA_PREFIX));
		
		// S'eliminen les propietats que s'envien de formulari per a que no aparegin posteriorment a l'URL
		getTableInfo().getParameters().remove("__Metadata-formIdent__");
		
		// Custom parameters go in after the removals above, so they can bring those keys back.
		// They go in before the cleanup, so their empty values are dropped too. A non-Map
		// attribute is ignored.
		if (pageContext.getRequest().getAttribute(CUSTOM_PARAMETERS_VALUE_LIST_SPACE_TAG)!=null) {
			if (pageContext.getRequest().getAttribute(CUSTOM_PARAMETERS_VALUE_LIST_SPACE_TAG) instanceof Map) {
				Map customParametersParts = (Map) (pageContext.getRequest().getAttribute(CUSTOM_PARAMETERS_VALUE_LIST_SPACE_TAG));
				getTableInfo().getParameters().putAll(customParametersParts);
			}
		}
		
		// Es determinen els paràmetres a esborrar del mapa TableInfo per a que no apareguin a la URL.
		List keysEsborrar = new ArrayList();
		// Keys are collected first and removed afterwards, because removing from a map while
		// walking its keySet with an iterator throws ConcurrentModificationException for the
		// standard maps.
		Iterator iterator = getTableInfo().getParameters().keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			Object value = getTableInfo().getParameters().get(key);
			if (value != null && value.getClass().isArray()) {
				Object[] obj = (Object[]) value; 
				if (obj.length==0) {
					keysEsborrar.add(String.valueOf(key));
				} else if (obj.length==1) {
					if (isEmpty(obj[0])) {
						keysEsborrar.add(String.valueOf(key));
					}					
				}
			} else {
				if (isEmpty(value)) {
					keysEsborrar.add(String.valueOf(key));
				}
			}
		}				
		// Es realitza l'eliminació dels paràmetres
		Iterator iteratorKeysEsborrar = keysEsborrar.iterator();
		while (iteratorKeysEsborrar.hasNext()) {
			Object key = iteratorKeysEsborrar.next();
			getTableInfo().getParameters().remove(key);
		}
		
		// The parent starts with the parameter map already pruned.
		return super.doStartTag();
	}
	
	/**
	 * Mètode que indica si el paràmetre passat és nul o bé un objecte {@link String} buit.
	 */
	private boolean isEmpty(Object obj) {
		// Any object whose toString is "" counts as empty, not only Strings.
		return obj == null || obj.toString().length() == 0;
	}

	@Override
	public void setIncludeParameters(String forwardParams) {
		super.setIncludeParameters(forwardParams);
		// Stored so doStartTag can test which sort parameters to forward.
		this.forwardParams = forwardParams;
	}
	
	@Override
	public int doEndTag() throws JspException {
		if (pageContext != null) {
			if(!isDisableHiddenReiniciCerca()){
				try {
					// The "+ \"\"" turns a missing attribute into "null". With attribute "T1" this
					// writes name "reiniciCerca_T1", the same key doStartTag removes from the
					// table parameters.
					String tableId = pageContext.getRequest().getAttribute(PARAMETER_REINICI_CERCA_PREFIX)+"";
					pageContext.getOut().println("<input type=\"hidden\" name=\""+PARAMETER_REINICI_CERCA_PREFIX+tableId+"\" value=\"S\"/>");
				} catch (IOException ioe) {
					// Continue
				}
			}
		}
		return super.doEndTag();
	}
	
	/**
	 * @return the disableHiddenReiniciCerca
	 */
	public boolean isDisableHiddenReiniciCerca() {
		return disableHiddenReiniciCerca;
	}

	/**
	 * @param disableHiddenReiniciCerca the disableHiddenReiniciCerca to set
	 */
	public void setDisableHiddenReiniciCerca(boolean disableHiddenReiniciCerca) {
		this.disableHiddenReiniciCerca = disableHiddenReiniciCerca;
	}

	public String getReqCodeOpcional() {
		return reqCodeOpcional;
	}

	public void setReqCodeOpcional(String reqCodeOpcional) {
		this.reqCodeOpcional = reqCodeOpcional;
	}

	public String getForwardParams() {
		return forwardParams;
	}

	public void setForwardParams(String forwardParams) {
		this.forwardParams = forwardParams;
	}

	public void setId(String id) {
		// The id is kept locally and in the parent, because doStartTag builds the sort keys from
		// it.
		super.setId(id);
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
