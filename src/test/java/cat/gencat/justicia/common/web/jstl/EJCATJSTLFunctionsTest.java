/*
 * Checks the tag library descriptor /META-INF/ejcat.tld against the classes it names. The
 * constructor parses it into a DOM document for each test instance, and both tests read its
 * elements through text. One test resolves the first declared function by reflection and calls it.
 * The other instantiates every tag class and checks that each declared attribute has a bean
 * setter.
 */
package cat.gencat.justicia.common.web.jstl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * La funció endsWith i els tags, tal com els declara el descriptor de la llibreria de tags.
 */
public class EJCATJSTLFunctionsTest {

    private final Document tld;

    public EJCATJSTLFunctionsTest() throws Exception {
        // getResourceAsStream gives null when the descriptor is not on the classpath, so parse
        // throws and every test errors.
        tld = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream("/META-INF/ejcat.tld"));
    }

    private static String text(Element element, String nom) {
        // Takes the first descendant with that name at any depth and trims the whitespace around
        // it; when the element is absent, item(0) is null and this throws NullPointerException.
        return element.getElementsByTagName(nom).item(0).getTextContent().trim();
    }

    @Test
    public void endsWithDeclaradaAlDescriptor() throws Exception {
        Element funcio = (Element) tld.getElementsByTagName("function").item(0);
        assertEquals("endsWith", text(funcio, "name"));
        String signatura = text(funcio, "function-signature");
        // The regex keeps the word just before the opening parenthesis, so a signature such as
        // "boolean endsWith(java.lang.String, java.lang.String)" yields endsWith.
        Method metode = Class.forName(text(funcio, "function-class"))
                .getMethod(signatura.replaceAll(".* (\\w+)\\(.*", "$1"), String.class, String.class);

        assertEquals(true, metode.invoke(null, "informe.pdf", ".pdf"));
        assertEquals(false, metode.invoke(null, "informe.pdf", ".doc"));
        // A null target invokes the static method; a null text must give false, not throw.
        assertEquals(false, metode.invoke(null, null, ".pdf"));
    }

    @Test
    public void cadaAtributDelsTagsTeSetter() throws Exception {
        NodeList tags = tld.getElementsByTagName("tag");
        for (int i = 0; i < tags.getLength(); i++) {
            Element tag = (Element) tags.item(i);
            // Each tag class needs a public no-argument constructor.
            Object instancia = Class.forName(text(tag, "tag-class")).newInstance();
            NodeList atributs = tag.getElementsByTagName("attribute");
            for (int j = 0; j < atributs.getLength(); j++) {
                // PropertyUtils gives null for an unknown property, so getWriteMethod then throws
                // NullPointerException instead of failing with the attribute name.
                PropertyDescriptor propietat = PropertyUtils.getPropertyDescriptor(instancia, text((Element) atributs.item(j), "name"));
                assertNotNull(text((Element) atributs.item(j), "name"), propietat.getWriteMethod());
            }
        }
    }
}
