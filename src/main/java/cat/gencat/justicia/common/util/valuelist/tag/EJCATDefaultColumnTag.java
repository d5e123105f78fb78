/*
 * Renders a value list column that can shorten long text. At tag end it reads the named property
 * from the current row's bean and sets the cell's title to the full value. When that value is
 * longer than maxStringLength, it writes the cut text plus a suffix back onto the bean before the
 * parent tag renders it. Without truncation, a different property can supply the tooltip instead.
 */
package cat.gencat.justicia.common.util.valuelist.tag;

import javax.servlet.jsp.JspException;

import net.mlw.vlh.web.util.JspUtils;
import net.opentrends.openframe.services.web.vlh.tag.DefaultColumnTag;
import net.opentrends.openframe.services.web.vlh.tag.DefaultRowTag;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Extensió de la classe {@link DefaultColumnTag} que retalla el valor de la columna
 * a {@link #maxStringLength} caràcters afegint-hi {@link #suffix}, i mostra com a tooltip
 * el valor complet o bé la propietat {@link #alternativeTooltip}.
 */
public class EJCATDefaultColumnTag extends DefaultColumnTag {
	
	/**
	 * Valor per defecte del sufix en cas que aquest sigui null.
	 */
	private static final String DEFAULT_SUFFIX = "...";
	
	/**
	 * Zero (the default) or any negative value turns truncation off, leaving only the
	 * alternativeTooltip branch.
	 */
	private int maxStringLength = 0;
	
	/**
	 * Copy of the column property filled by setProperty, used to read and overwrite the bean
	 * value.
	 */
	private String property;
	
	private String suffix;

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Bean property whose value becomes the title; only consulted when maxStringLength is not
	 * positive.
	 */
	private String alternativeTooltip;

	/* (non-Javadoc)
	 * @see net.opentrends.openframe.services.web.vlh.tag.DefaultColumnTag#doEndTag()
	 */
	public int doEndTag() throws JspException {
		if(maxStringLength>0){
			try {
				DefaultRowTag parentRowTag = (DefaultRowTag) JspUtils.getParent(this, DefaultRowTag.class);
				Object bean = pageContext.getAttribute(parentRowTag.getBeanName());
				Object value = PropertyUtils.getProperty(bean, property);
				if(value!=null){
					setCellAttribute("title", String.valueOf(value));
					if(String.valueOf(value).length()>maxStringLength){
						// The row bean itself is changed, so the parent renders the cut text; e.g.
						// max 5 and value "Barcelona" give "Barce..." with title "Barcelona".
						PropertyUtils.setProperty(bean, property, String.valueOf(value).substring(0,maxStringLength)+this.getSuffix());
					}
				}
			} catch (Exception e) {
				throw new JspException("<vlh:column> Error getting property : " + property + " from bean.",e);
			}
		}
		else if(alternativeTooltip!=null){
			try {
				DefaultRowTag parentRowTag = (DefaultRowTag) JspUtils.getParent(this, DefaultRowTag.class);
				Object bean = pageContext.getAttribute(parentRowTag.getBeanName());
				Object value = PropertyUtils.getProperty(bean, alternativeTooltip);
				if(value!=null){
					setCellAttribute("title", String.valueOf(value));
				}
			} catch (Exception e) {
				throw new JspException("<vlh:column> Error getting property : " + property + " from bean.",e);
			}
		}
		// Runs after the bean and title are updated so the rendered cell uses them.
		return super.doEndTag();
	}
	
	@Override
	public void setProperty(String property) {
		this.property = property;
		super.setProperty(property);
	}

	public int getMaxStringLength() {
		return maxStringLength;
	}

	public void setMaxStringLength(int maxStringLength) {
		this.maxStringLength = maxStringLength;
	}

	public String getSuffix() {
		// Only null falls back to "..."; an empty suffix cuts with nothing appended.
		if(this.suffix==null){
			return DEFAULT_SUFFIX;
		}
		return this.suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getAlternativeTooltip() {
		return alternativeTooltip;
	}

	public void setAlternativeTooltip(String alternativeTooltip) {
		this.alternativeTooltip = alternativeTooltip;
	}
}
