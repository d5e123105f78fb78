/* Stand-in for the interface of the Justícia logging module (net.gencat.justicia.logging), which no registry serves; the real jar replaces it in an application. */
package net.gencat.justicia.logging.web;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Dona al mòdul de logging el nom de l'usuari de la petició.
 */
public interface UserService {

    String getUsuari(ServletRequest pRequest, ServletResponse pResponse);
}
