/*
 * Runs EJCATValueListSpaceTag over an empty list whose info is sorted by nom descending, and
 * checks which parameters the table's links keep and whether the hidden reset field is written.
 * Request parameters, custom parameters from a request attribute, forwarded sort values and an
 * optional action code are merged, while control, empty and null-valued ones are dropped.
 */
package cat.gencat.justicia.common.util.valuelist.tag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueListInfo;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class EJCATValueListSpaceTagTest {

    private final MockHttpServletRequest request = new MockHttpServletRequest();
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final EJCATValueListSpaceTag tag = new EJCATValueListSpaceTag();

    private Map<String, Object> parametres(boolean disableHiddenReiniciCerca) throws Exception {
        ValueListInfo info = new ValueListInfo();
        info.setPrimarySortColumn("nom");
        info.setPrimarySortDirection(ValueListInfo.DESCENDING);
        request.setAttribute("llista", new DefaultListBackedValueList(Collections.emptyList(), info));
        request.setAttribute("reiniciCerca_", "T1");
        Map<String, Object> custom = new HashMap<String, Object>();
        custom.put("extra", "x");
        // Null-valued custom parameters must be dropped.
        custom.put("nul", null);
        request.setAttribute("customParametersValueListSpaceTag", custom);
        request.addParameter("ciutat", "Girona");
        // Empty request values must be dropped.
        request.addParameter("buit", "");
        // These three control parameters must never reach the links.
        request.addParameter("recordarPaginacio", "S");
        request.addParameter("reiniciCerca_T1", "S");
        request.addParameter("__Metadata-formIdent__", "f");
        tag.setPageContext(new MockPageContext(new MockServletContext(), request, response));
        tag.setId("T1");
        tag.setValue("llista");
        tag.setIncludeParameters("*");
        // The values come from the list's sorting state, not the request.
        tag.setForwardParams("sortColumnT1,sortDirectionT1");
        tag.setReqCodeOpcional("cerca");
        tag.setDisableHiddenReiniciCerca(disableHiddenReiniciCerca);
        tag.doStartTag();
        tag.doEndTag();
        // Copied into a TreeMap so the keys compare in sorted order.
        return new TreeMap<String, Object>(tag.getTableInfo().getParameters());
    }

    @Test
    public void reenviaLOrdenacioIEliminaElsParametresDeControlIBuits() throws Exception {
        Map<String, Object> parametres = parametres(false);

        // Control, empty and null-valued entries are gone, while the custom and forwarded ones and
        // reqCode are added.
        assertEquals("[ciutat, extra, reqCode, sortColumnT1, sortDirectionT1]", parametres.keySet().toString());
        // Request parameters keep their String[] form; forwarded, custom and action values are
        // plain strings.
        assertArrayEquals(new String[] { "Girona" }, (String[]) parametres.get("ciutat"));
        assertEquals("nom", parametres.get("sortColumnT1"));
        assertEquals("-1", parametres.get("sortDirectionT1"));
        assertEquals("x", parametres.get("extra"));
        assertEquals("cerca", parametres.get("reqCode"));
        // The reset field, named after the table id and set to S, is the only output.
        assertEquals("<input type=\"hidden\" name=\"reiniciCerca_T1\" value=\"S\"/>", response.getContentAsString().trim());
    }

    @Test
    public void ambDisableHiddenReiniciCercaNoEscriuElCampOcult() throws Exception {
        parametres(true);
        // With the flag set, nothing at all is written.
        assertEquals("", response.getContentAsString());
    }
}
