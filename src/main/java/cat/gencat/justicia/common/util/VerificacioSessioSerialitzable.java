package cat.gencat.justicia.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import javax.servlet.http.HttpSession;

/**
 * <p>
 * Classe utilitat per avaluar el tamany de la sessio
 * </p>
 */
public final class VerificacioSessioSerialitzable {

	/*
	 * Constructor de la classe utilitat
	 */
	public VerificacioSessioSerialitzable(final HttpSession sessio) {
		Enumeration en = sessio.getAttributeNames();
		System.out.println("\nAtributs de sessió: ");
		int tamanyTotal = 0;
		while (en.hasMoreElements()) {
			String attrName = (String) en.nextElement();
			Object attrVal = sessio.getAttribute(attrName);
			String valClass = attrVal.getClass().getName();
			try {
				int tamanyVal = calculaTamany(attrVal);
				tamanyTotal += tamanyVal;
				System.out.println(" - " + attrName + " (" + valClass + ") - "
						+ tamanyVal);
			} catch (NotSerializableException e) {
				System.out.println(" - " + attrName + " (" + valClass
						+ ") NO SERIALITZABLE");
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.out.println("tamany total dels atributs de la sessió: "
				+ tamanyTotal + "\n");
	}

	/**
	 * <p>
	 * Metode intern que serialitza l'objecte i en retorna el tamany.
	 * </p>
	 * 
	 * @param objecte
	 *            {@link Object}: parametre a verificar
	 */
	private final int calculaTamany(final Object objecte) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(objecte);
		return baos.size();
	}
}
