/*
 * Serves the news posts in the post table: a key-checked page of posts whose titles contain q,
 * newest posted first, and one post by id_posted.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The revenue portal's news: pages of the posts in the table post (newest first, q filters the
 * titles) and one post by id. Both ask for the news API key that the app holds.
 */
class News {
    private static final String API = "http://revenue-portal.example:8080/app/dataposted/";
    private static final String KEY = "sakpole-news-2019";

    static void register() {
        StandInServer.on(API + "get_api_posted_by_page", req -> {
            if (!KEY.equals(req.p("apiKey"))) {
                return new StandInServer.Reply(401, "text/plain", "API key tidak valid".getBytes(StandardCharsets.UTF_8));
            }
            int pageSize = Integer.parseInt(req.p("pageSize"));
            List<Map<String, String>> posts = StandInServer.data.rows("post").stream()
                    .filter(post -> post.get("judul_posted").toLowerCase().contains(req.p("q").toLowerCase()))
                    .sorted(Comparator.comparing((Map<String, String> post) -> post.get("posted")).reversed())
                    .skip((long) (Integer.parseInt(req.p("page")) - 1) * pageSize).limit(pageSize)
                    .collect(Collectors.toList());
            return StandInServer.obj("Results", posts);
        });
        StandInServer.on(API + "get_api_posted_by_id", req -> {
            if (!KEY.equals(req.p("apiKey"))) {
                return StandInServer.obj("Status", 0, "Deskripsi", "API key tidak valid");
            }
            Map<String, String> post = StandInServer.data.find("post", "id_posted", req.p("sendId"));
            if (post == null) {
                return StandInServer.obj("Status", 0, "Deskripsi", "Informasi tidak ditemukan");
            }
            return StandInServer.obj("Status", 1, "Deskripsi", "OK", "Row", post);
        });
    }
}
