/* Stand-in for the query helpers' HibernateDAO (es.tsystems.common.model), which no registry serves; the real jar replaces it in an application. */
package es.tsystems.common.model.dao;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HibernateDAO {

    private static final Pattern BLOC_OPCIONAL = Pattern.compile("/~(\\w+):(.*?)~/", Pattern.DOTALL);
    private static final Pattern VALOR = Pattern.compile("\\{(\\w+)\\}|\\[(\\w+)\\]");

    /**
     * Omple una plantilla de consulta amb els filtres.
     * <ul>
     * <li><code>/~nom: text ~/</code> deixa el text només si el filtre nom té un valor no buit;</li>
     * <li><code>{nom}</code> és el valor del filtre, un String entre cometes (les interiors
     * doblades) si encapsulaStrings;</li>
     * <li><code>[nom]</code> és el valor del filtre com a text.</li>
     * <li>un filtre sense valor no hi posa res.</li>
     * </ul>
     */
    public static String processaHql(String sql, Map filters, boolean encapsulaStrings) {
        Matcher bloc = BLOC_OPCIONAL.matcher(sql);
        StringBuffer ambBlocs = new StringBuffer();
        while (bloc.find()) {
            Object valor = filters.get(bloc.group(1));
            boolean informat = valor != null && valor.toString().trim().length() > 0;
            bloc.appendReplacement(ambBlocs, Matcher.quoteReplacement(informat ? bloc.group(2) : ""));
        }
        bloc.appendTail(ambBlocs);

        Matcher valor = VALOR.matcher(ambBlocs);
        StringBuffer resultat = new StringBuffer();
        while (valor.find()) {
            boolean literal = valor.group(1) != null;
            Object filtre = filters.get(literal ? valor.group(1) : valor.group(2));
            String text = filtre == null ? "" : filtre.toString();
            if (literal && encapsulaStrings && filtre instanceof String) {
                text = "'" + text.replace("'", "''") + "'";
            }
            valor.appendReplacement(resultat, Matcher.quoteReplacement(text));
        }
        valor.appendTail(resultat);
        return resultat.toString();
    }
}
