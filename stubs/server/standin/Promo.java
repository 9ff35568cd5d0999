package standin;

import java.util.Map;

/** The revenue portal's promo check: the picture of the promo set in the data, or "" when none is. */
class Promo {
    static void register() {
        StandInServer.on("http://revenue-portal.example:8080/app/info_promo/newchecked", req -> {
            Map<String, String> promo = StandInServer.data.find("promo", "active", "1");
            return StandInServer.obj("Status", "000", "Msg", "OK", "Pic", promo == null ? "" : promo.get("pic"));
        });
    }
}
