/*
 * Tests two small utilities: the session check that reports each attribute's serialized size, and
 * the user lookup used for logging. The size report goes to System.out, so the first test captures
 * standard output and restores it afterwards.
 */
package cat.gencat.justicia.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class UtilTest {

    @Test
    public void informaDeLaMidaDeCadaAtributDeSessio() {
        MockHttpSession session = new MockHttpSession();
        session.setAttribute("nom", "Anna");
        // A Thread cannot be serialized, so it exercises the failure branch of the report.
        session.setAttribute("fil", new Thread());
        ByteArrayOutputStream sortida = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // VerificacioSessioSerialitzable prints its report from the constructor, so output must be
        // captured before it is built.
        System.setOut(new PrintStream(sortida));
        try {
            new VerificacioSessioSerialitzable(session);
        } finally {
            // Restored in finally so a failing check does not leave later tests writing into the
            // buffer.
            System.setOut(out);
        }

        // 11 matches Java serialization of "Anna": 4 stream-header bytes, 1 type byte, 2 length
        // bytes and 4 characters.
        assertTrue(sortida.toString(), sortida.toString().contains(" - nom (java.lang.String) - 11"));
        assertTrue(sortida.toString(), sortida.toString().contains(" - fil (java.lang.Thread) NO SERIALITZABLE"));
        // The total equals the String alone, so the unserializable attribute adds nothing;
        // "sessi." leaves the accented letter open to any encoding.
        assertTrue(sortida.toString(), sortida.toString().matches("(?s).*tamany total dels atributs de la sessi.: 11\\s*"));
    }

    @Test
    public void lUsuariDelLoggingEsAnonim() {
        assertEquals("UsuariAnonim", new UserServiceImpl().getUsuari(new MockHttpServletRequest(), new MockHttpServletResponse()));
    }
}
