/*
 * Renders EJCATDefaultColumnTag for property nom of a bean in page scope and checks the cell
 * markup: truncation with a suffix and the full text as tooltip, the alternative property as
 * tooltip, and failure when the tag has no enclosing row tag.
 */
package cat.gencat.justicia.common.util.valuelist.tag;

import static org.junit.Assert.assertEquals;

import javax.servlet.jsp.JspException;

import net.opentrends.openframe.services.web.vlh.tag.DefaultRowTag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class EJCATDefaultColumnTagTest {

    public static class Fila {
        /**
         * Twelve characters, so a limit of 10 truncates it.
         */
        private String nom = "abcdefghijkl";

        public String getNom() {
            return nom;
        }

        public void setNom(String nom) {
            this.nom = nom;
        }

        public String getDescripcio() {
            return "Nom complet";
        }
    }

    /**
     * The row tag supplies the bean by its page-scope name; passing false leaves the column with
     * no parent.
     */
    private String columna(EJCATDefaultColumnTag tag, boolean dinsUnaFila) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext pageContext = new MockPageContext(new MockServletContext(), new MockHttpServletRequest(), response);
        pageContext.setAttribute("fila", new Fila());
        DefaultRowTag fila = new DefaultRowTag();
        fila.setBeanName("fila");
        tag.setPageContext(pageContext);
        tag.setParent(dinsUnaFila ? fila : null);
        tag.setProperty("nom");
        tag.doEndTag();
        return response.getContentAsString();
    }

    @Test
    public void retallaElTextIMostraElComplertComATooltip() throws Exception {
        EJCATDefaultColumnTag tag = new EJCATDefaultColumnTag();
        tag.setMaxStringLength(10);
        // Ten characters plus the default "..." suffix, with the full value in the title.
        assertEquals("<td title=\"abcdefghijkl\">abcdefghij...</td>", columna(tag, true));
        tag.setSuffix("");
        assertEquals("<td title=\"abcdefghijkl\">abcdefghij</td>", columna(tag, true));
    }

    @Test
    public void senseLongitudElTooltipEsLaPropietatAlternativa() throws Exception {
        EJCATDefaultColumnTag tag = new EJCATDefaultColumnTag();
        tag.setAlternativeTooltip("descripcio");
        // With no maximum length, the title comes from the getter the alternative property names.
        assertEquals("<td title=\"Nom complet\">abcdefghijkl</td>", columna(tag, true));
    }

    /**
     * Without an enclosing row the column has no bean to read, so it ends in JspException.
     */
    @Test(expected = JspException.class)
    public void foraDUnaFilaFalla() throws Exception {
        EJCATDefaultColumnTag tag = new EJCATDefaultColumnTag();
        tag.setMaxStringLength(10);
        columna(tag, false);
    }
}
