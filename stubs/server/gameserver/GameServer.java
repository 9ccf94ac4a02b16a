package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the quiz game's server, which can't be had here. A small HTTP server holding its
 * state in memory: the levels, questions and seed users of data.json beside it, and the users,
 * stars and challenges that requests make. Every answer is computed from the request and that
 * state. Each request is a POST of one form field, data, holding JSON; a request whose email and
 * token don't name a user, or that is refused, gets HTTP 400 with a message.
 */
public class GameServer {
    static class Respuesta { int id; String texto; boolean correcta; }
    static class Pregunta { int id; String texto; List<Respuesta> respuestas; }
    static class Level { int numero; String nombre; int porcentaje; int segundos; String tutorial; List<Pregunta> preguntas; }
    static class Player {
        String nombre, email, numero, password, device_id, fechanacimiento, sexo, video, token;
        Map<Integer, Integer> stars = new HashMap<>();
    }
    static class Desafio {
        int id, level;
        String proponente, desafiado, fecha;
        List<Pregunta> preguntas;
        Integer correctasProponente, correctasDesafiado;
        int starsProponente, starsDesafiado;
    }
    static class Data { List<Level> levels; List<Player> users; }

    static class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer http;
    private List<Level> levels;
    private List<Player> players;
    private List<Desafio> desafios;

    public GameServer() {
        reset();
    }

    /** Back to the state of data.json: its levels and seed users (only those numbers, if given), no challenges. */
    public synchronized void reset(String... numeros) {
        Data data = gson.fromJson(new InputStreamReader(GameServer.class.getResourceAsStream("data.json"),
                StandardCharsets.UTF_8), Data.class);
        levels = data.levels;
        players = new ArrayList<>();
        for (Player p : data.users) {
            if (numeros.length == 0 || Arrays.asList(numeros).contains(p.numero)) players.add(p);
        }
        desafios = new ArrayList<>();
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The device_id last sent by the user with this numero. */
    public synchronized String deviceId(String numero) {
        for (Player p : players) if (p.numero.equals(numero)) return p.device_id;
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8069);
        System.out.println("Game server stand-in on http://127.0.0.1:" + port + "/");
    }

    private void exchange(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String data = "{}";
        for (String field : body.split("&")) {
            if (field.startsWith("data=")) data = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
        }
        int code = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = handle(ex.getRequestURI().getPath().substring(1), JsonParser.parseString(data).getAsJsonObject());
            }
        } catch (Refused e) {
            code = 400;
            answer = map("response", "error", "message", e.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = map("response", "error", "message", "Solicitud inválida: " + e);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object handle(String path, JsonObject req) {
        if (path.equals("register/")) return register(req);
        if (path.equals("login/")) return login(req);
        Player me = auth(req);
        switch (path) {
            case "levelinfo/": return levelinfo(me);
            case "singlegame/": return singlegame();
            case "submitlevel/": return submitlevel(me, req);
            case "localfriendlist/": return localfriendlist(req);
            case "desafios/random/": return randomPlayer(me);
            case "desafios/new/": return newDesafio(me, req);
            case "desafios/list/": return listDesafios(me);
            case "desafios/response/": return responseDesafio(me, req);
            case "desafios/completados/": return completados(me);
            default: throw new Refused("Ruta desconocida: " + path);
        }
    }

    // ---------------------------------------------------------------- users

    private Object register(JsonObject req) {
        Player p = gson.fromJson(req, Player.class);
        p.stars = new HashMap<>();
        if (p.email == null) p.email = "";
        if (empty(p.nombre) || empty(p.numero) || empty(p.password)) {
            throw new Refused("Completá nombre, número y contraseña.");
        }
        for (Player other : players) {
            if (other.numero.equals(p.numero)) throw new Refused("El número " + p.numero + " ya está registrado.");
            if (other.email.equals(p.email)) throw new Refused("El email " + p.email + " ya está registrado.");
        }
        players.add(p);
        return session(p);
    }

    private Object login(JsonObject req) {
        for (Player p : players) {
            if (p.numero.equals(text(req, "numero")) && p.password.equals(text(req, "password"))) {
                p.device_id = text(req, "device_id");
                return session(p);
            }
        }
        throw new Refused("Número o contraseña incorrectos.");
    }

    private Map<String, Object> session(Player p) {
        p.token = UUID.randomUUID().toString();
        Map<String, Object> s = map("response", "ok", "token", p.token, "nombre", p.nombre,
                "maxlevel", String.valueOf(maxlevel(p)), "email", p.email, "numero", p.numero);
        if (p.video != null) s.put("video", p.video);
        return s;
    }

    private Player auth(JsonObject req) {
        String email = text(req, "email"), token = text(req, "token");
        for (Player p : players) {
            if (token != null && p.email.equals(email) && token.equals(p.token)) return p;
        }
        throw new Refused("Sesión inválida: ingresá de nuevo.");
    }

    private Player byEmail(String email) {
        for (Player p : players) if (p.email.equals(email)) return p;
        return null;
    }

    private int stars(Player p, int level) {
        return p.stars.getOrDefault(level, 0);
    }

    /** The highest level number open: level 1 always, level n + 1 once level n has a star. */
    private int maxlevel(Player p) {
        int max = 1;
        while (max < levels.size() && stars(p, max) > 0) max++;
        return max;
    }

    // ---------------------------------------------------------------- single player

    private Object levelinfo(Player me) {
        List<Object> list = new ArrayList<>();
        for (Level l : levels) {
            list.add(map("numero", l.numero, "stars", stars(me, l.numero), "habilitado", l.numero <= maxlevel(me),
                    "segundos", l.segundos, "tutorial", l.tutorial));
        }
        return list;
    }

    private Object singlegame() {
        List<Object> list = new ArrayList<>();
        for (Level l : levels) {
            list.add(map("numero", l.numero, "nombre", l.nombre, "porcentaje", l.porcentaje, "preguntas", l.preguntas));
        }
        return list;
    }

    private Level level(int numero) {
        if (numero < 1 || numero > levels.size()) throw new Refused("Nivel inexistente: " + numero);
        return levels.get(numero - 1);
    }

    private Object submitlevel(Player me, JsonObject req) {
        int numero = req.get("level").getAsInt();
        List<Pregunta> preguntas = level(numero).preguntas;
        String desafioId = text(req, "desafio_id");
        Desafio desafio = null;
        if (!empty(desafioId)) {
            desafio = desafio(me, Integer.parseInt(desafioId));
            preguntas = desafio.preguntas;
        }
        Map<Integer, String> elegidas = new HashMap<>();
        for (JsonElement e : req.getAsJsonArray("preguntas")) {
            JsonObject o = e.getAsJsonObject();
            elegidas.put(o.get("pregunta_id").getAsInt(), text(o, "respuesta_id"));
        }
        int correctas = 0;
        for (Pregunta p : preguntas) {
            for (Respuesta r : p.respuestas) {
                if (r.correcta && String.valueOf(r.id).equals(elegidas.get(p.id))) correctas++;
            }
        }
        int stars = 3 * correctas / preguntas.size();
        me.stars.merge(numero, stars, Math::max);
        if (desafio != null) {
            if (desafio.proponente.equals(me.email)) {
                desafio.correctasProponente = correctas;
                desafio.starsProponente = stars;
            } else {
                desafio.correctasDesafiado = correctas;
                desafio.starsDesafiado = stars;
            }
        }
        return map("response", "ok",
                "message", "Respondiste bien " + correctas + " de " + preguntas.size() + " preguntas.",
                "stars", String.valueOf(stars),
                "nextlevel", numero < levels.size() ? String.valueOf(numero + 1) : "null");
    }

    // ---------------------------------------------------------------- challenges

    private Object localfriendlist(JsonObject req) {
        Set<String> numeros = new HashSet<>();
        for (JsonElement e : req.getAsJsonArray("contactos")) {
            String numero = text(e.getAsJsonObject(), "numero");
            if (numero != null) numeros.add(numero.replaceAll("\\D", ""));
        }
        List<Object> list = new ArrayList<>();
        for (Player p : players) {
            if (numeros.contains(p.numero.replaceAll("\\D", ""))) {
                list.add(map("nombre", p.nombre, "email", p.email, "maxlevel", maxlevel(p)));
            }
        }
        return map("response", "ok", "list", list);
    }

    private Object randomPlayer(Player me) {
        List<Player> others = new ArrayList<>(players);
        others.remove(me);
        if (others.isEmpty()) throw new Refused("No hay otros jugadores para desafiar.");
        Player p = others.get(random.nextInt(others.size()));
        return map("response", "ok", "nombre", p.nombre, "email", p.email, "maxlevel", maxlevel(p));
    }

    private Object newDesafio(Player me, JsonObject req) {
        Player other = byEmail(text(req, "emailDesafiado"));
        if (other == null || other == me) throw new Refused("No existe el jugador desafiado.");
        Desafio d = new Desafio();
        d.id = desafios.size() + 1;
        d.level = req.get("level").getAsInt();
        d.preguntas = level(d.level).preguntas;
        d.proponente = me.email;
        d.desafiado = other.email;
        d.fecha = LocalDate.now().toString();
        desafios.add(d);
        Map<String, Object> answer = questions(d);
        answer.put("message", "Desafiaste a " + other.nombre + ".");
        return answer;
    }

    private Desafio desafio(Player me, int id) {
        for (Desafio d : desafios) {
            if (d.id == id && (d.proponente.equals(me.email) || d.desafiado.equals(me.email))) return d;
        }
        throw new Refused("No sos jugador del desafío " + id + ".");
    }

    private Object responseDesafio(Player me, JsonObject req) {
        return questions(desafio(me, req.get("desafio_id").getAsInt()));
    }

    /** The challenge's questions with the keys pregunta_id, respuesta_id and correcta as True/False. */
    private Map<String, Object> questions(Desafio d) {
        List<Object> preguntas = new ArrayList<>();
        for (Pregunta p : d.preguntas) {
            List<Object> respuestas = new ArrayList<>();
            for (Respuesta r : p.respuestas) {
                respuestas.add(map("respuesta_id", r.id, "texto", r.texto, "correcta", r.correcta ? "True" : "False"));
            }
            preguntas.add(map("pregunta_id", p.id, "texto", p.texto, "respuestas", respuestas));
        }
        return map("response", "ok", "desafio_id", d.id, "preguntas", preguntas);
    }

    private Object listDesafios(Player me) {
        List<Object> recibidos = new ArrayList<>(), activos = new ArrayList<>(), enviados = new ArrayList<>();
        for (Desafio d : desafios) {
            boolean propuse = d.proponente.equals(me.email);
            if (!propuse && !d.desafiado.equals(me.email)) continue;
            Player other = byEmail(propuse ? d.desafiado : d.proponente);
            Object item = map("id", d.id, "Proponente", d.proponente, "Email", other.email, "Nombre", other.nombre,
                    "Level", String.valueOf(d.level), "FechaDesafio", d.fecha);
            if (d.correctasProponente == null && d.correctasDesafiado == null) {
                (propuse ? enviados : recibidos).add(item);
            } else if (d.correctasProponente == null) {
                if (propuse) enviados.add(item);
            } else if (d.correctasDesafiado == null) {
                activos.add(item);
            }
        }
        return map("response", "ok", "recibidos", recibidos, "activos", activos, "enviados", enviados);
    }

    private Object completados(Player me) {
        List<Object> list = new ArrayList<>();
        for (Desafio d : desafios) {
            if (d.correctasProponente == null || d.correctasDesafiado == null) continue;
            if (!d.proponente.equals(me.email) && !d.desafiado.equals(me.email)) continue;
            Player p = byEmail(d.proponente), q = byEmail(d.desafiado);
            String ganador = d.correctasProponente > d.correctasDesafiado ? p.nombre
                    : d.correctasDesafiado > d.correctasProponente ? q.nombre : "Empate";
            list.add(map("desafio_id", d.id, "level", d.level, "FechaDesafio", d.fecha,
                    "NombreProponente", p.nombre, "EmailProponente", p.email,
                    "NombreDesafiado", q.nombre, "EmailDesafiado", q.email,
                    "correctasProponente", d.correctasProponente, "correctasDesafiado", d.correctasDesafiado,
                    "cantidadPreguntas", d.preguntas.size(),
                    "starsProponente", d.starsProponente, "starsDesafiado", d.starsDesafiado,
                    "ganadorNombre", ganador));
        }
        return map("response", "ok", "completados", list);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A value as text; null when the key is missing or null. */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
