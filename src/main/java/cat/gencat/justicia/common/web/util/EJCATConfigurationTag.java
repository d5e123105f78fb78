/*
 * Extends the configuration tag's start processing. After the parent runs, it scans the page's
 * text field tags. For the first one whose styleId begins with the birthdate prefix, it prints an
 * inline script defining a validateBirthdate JavaScript function. That function checks a
 * day/month/year value against a window from one hundred years ago to now and asks the user to
 * confirm dates outside it.
 */
package cat.gencat.justicia.common.web.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import net.opentrends.openframe.services.web.struts.taglib.configuration.ConfigurationTag;
import net.opentrends.openframe.services.web.taglib.TextFieldTag;
import net.opentrends.openframe.services.web.taglib.util.TagUtil;

/**
 * Extension of ConfigurationTag that writes the birthdate validation script
 * when the page contains a text field whose styleId starts with birthdateFieldTag.
 */
public class EJCATConfigurationTag extends ConfigurationTag{

	private static final long serialVersionUID = 243687379733154924L;
	
	/**
	 * Matched as a prefix, so styleIds such as birthdateFieldTag1 also qualify.
	 */
	public static final String BIRTHDATE_FIELD_TAG = "birthdateFieldTag";
	

	/* (non-Javadoc)
	 * @see net.opentrends.openframe.services.web.struts.taglib.configuration.ConfigurationTag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// The parent's return value is passed back unchanged once the script is written.
		int doStartTag = super.doStartTag();
		//Add birthdate validation script
		List textFieldTags = TagUtil.findTagsOfClass(pageContext,TextFieldTag.class);
		// A null lookup result means nothing is written.
		if(textFieldTags!=null){
			addBirthdayFieldTagLibraries(pageContext,textFieldTags);
		}
		return doStartTag;
	}
	
	
	private void addBirthdayFieldTagLibraries(PageContext aPageContext, List fieldTags) throws JspException{
		
		// Only the first matching field triggers output; the break below keeps the function from
		// being defined twice when several birthdate fields exist.
		for (Iterator iter =  fieldTags.iterator(); iter.hasNext();) {
			TextFieldTag textFieldTag = (TextFieldTag) iter.next();
			if(textFieldTag.getStyleId()!=null&&textFieldTag.getStyleId().startsWith(BIRTHDATE_FIELD_TAG)){
				StringBuffer script = new StringBuffer();
				script.append("<script type=\"text/javascript\">");
				//Add birthdate validation function
				script.append("function validateBirthdate(field){");
				script.append("   var splitted = field.value.split('/');");
				// Input without exactly two slashes skips every prompt and returns false.
				script.append("   if(splitted.length==3){");
				script.append("      var date1 = new Date();");
				script.append("      var date2 = new Date();");
				script.append("      date1.setFullYear(date1.getFullYear()-100);");
				// Day and month are swapped for the Date parser, so "25/12/1950" becomes
				// "12/25/1950".
				script.append("      var date = new Date(splitted[1]+'/'+splitted[0]+'/'+splitted[2]);");
				script.append("      if(date<date1){");
				// Each confirm text comes from the i18n service; cancelling clears the field and
				// returns false, while accepting falls through to return true.
				script.append("          if(!window.confirm(\""+this.getI18nService().getMessage("jsp.comu.alerta.dataInferior100anys")+"\")){");
				script.append("             field.value='';");
				script.append("             return false;");
				script.append("          }");    
				script.append("      }else if(date>date2){");
				script.append("          if(!window.confirm(\""+this.getI18nService().getMessage("jsp.comu.alerta.dataSuperiorActual")+"\")){");
				script.append("             field.value='';");
				script.append("             return false;");
				script.append("          }");
				script.append("      }");
				script.append("      return true;");
				script.append("   }");
				script.append("   return false;");
				script.append("}");
				script.append("</script>");
				JspWriter writer = pageContext.getOut();
				try {
					writer.println(script);
				} catch (IOException e) {
					throw new JspException(e.getMessage());
				}
				break;
			}
		}
	}
	
}
