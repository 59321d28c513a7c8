// Stand-in for the app's API server (not reachable here): FastRPC 2.1 over HTTP POST, every answer computed from data.json; also serves the ad photos as PNG.

package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Serves the RPC methods named by the app's request classes. Filtering, counting, paging and
 * sorting run over the ads of the data file; devices and their saved filters live in memory.
 */
public class ApiServer {

    static final int PAGE_SIZE = 10;
    static final int PHOTO_W = 640;
    static final int PHOTO_H = 480;

    private final HttpServer mHttp;
    private final ExecutorService mPool;
    private final List<Map<String, Object>> mCategories;
    private final List<Map<String, Object>> mFilters;
    private final List<Map<String, Object>> mAds;
    private final List<Map<String, Object>> mSearches;
    private final Map<String, Map<String, Object>> mManufacturers = new LinkedHashMap<>();
    private final Map<String, List<Object>> mModels = new HashMap<>();
    private final Map<String, Map<String, Object>> mFilterByKey = new HashMap<>();
    private final Map<Long, Map<String, Object>> mCompanies = new HashMap<>();
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, Map<String, Object>>> mSavedFilters = new ConcurrentHashMap<>();
    private final AtomicInteger mFilterIds = new AtomicInteger();
    private final Map<String, byte[]> mImages = new ConcurrentHashMap<>();
    boolean mVerbose;

    /** Starts serving at once; port 0 takes any free port. */
    @SuppressWarnings("unchecked")
    public ApiServer(int port) {
        try {
            Map<String, Object> data = (Map<String, Object>) new Json(Files.readString(dataPath(), StandardCharsets.UTF_8)).value();
            mCategories = (List<Map<String, Object>>) data.get("categories");
            mFilters = (List<Map<String, Object>>) data.get("filters");
            mAds = (List<Map<String, Object>>) data.get("ads");
            mSearches = (List<Map<String, Object>>) data.get("searches");
            for (Map<String, Object> m : (List<Map<String, Object>>) data.get("manufacturers")) {
                mManufacturers.put(str(m.get("id")), m);
                for (Object model : (List<Object>) m.get("models")) {
                    mModels.put(str(((List<Object>) model).get(0)), (List<Object>) model);
                }
            }
            for (Map<String, Object> f : mFilters) {
                mFilterByKey.put(str(f.get("key")), f);
            }
            for (Map<String, Object> c : (List<Map<String, Object>>) data.get("companies")) {
                mCompanies.put((Long) c.get("id"), c);
            }
            mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mPool = Executors.newFixedThreadPool(4);
        mHttp.setExecutor(mPool);
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    public static ApiServer start(int port) {
        return new ApiServer(port);
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
        mPool.shutdownNow();
    }

    /** The push token a registered device holds, or null for an unknown device hash. */
    public String token(String deviceHash) {
        return mTokens.get(deviceHash);
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        server.mVerbose = true;
        System.out.println("ApiServer listening on http://127.0.0.1:" + server.port() + "/RPC2");
    }

    /** The system property apiserver.data, else the file in the project, else next to the source. */
    static Path dataPath() {
        String given = System.getProperty("apiserver.data");
        if (given != null) {
            return Paths.get(given);
        }
        Path inProject = Paths.get("stubs/api-server/data.json");
        String source = System.getProperty("jdk.launcher.sourcefile");
        if (!Files.exists(inProject) && source != null) {
            return Paths.get(source).toAbsolutePath().getParent().resolve("data.json");
        }
        return Files.exists(inProject) ? inProject : Paths.get("data.json");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.matches("/img/[A-Za-z0-9-]+\\.png")) {
                send(ex, 200, "image/png", image(path.substring(5, path.length() - 4), ex.getRequestURI().getQuery()));
            } else if ("POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/x-frpc", rpc(ex.getRequestBody().readAllBytes(), host(ex)));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + port());
    }

    @SuppressWarnings("unchecked")
    byte[] rpc(byte[] body, String base) {
        String method = "?";
        try {
            Frpc in = new Frpc(body);
            method = in.callName();
            List<Object> params = in.rest();
            Map<String, Object> p = params.isEmpty() || !(params.get(0) instanceof Map)
                    ? new HashMap<>() : (Map<String, Object>) params.get(0);
            Map<String, Object> reply = map("status", 200L, "statusMessage", "OK");
            Object result = call(method, p, base, reply);
            if (result != null) {
                reply.put("result", result);
            }
            log(method, p, 200);
            return Frpc.reply(reply);
        } catch (Fail f) {
            log(method, null, f.status);
            return f.fault ? Frpc.fault(f.status, f.getMessage())
                    : Frpc.reply(map("status", (long) f.status, "statusMessage", f.getMessage()));
        } catch (RuntimeException e) {
            log(method, null, 500);
            return Frpc.fault(500, "Internal error: " + e);
        }
    }

    private void log(String method, Map<String, Object> p, int status) {
        if (mVerbose) {
            System.out.println(method + (p != null ? " " + p : "") + " -> " + status);
        }
    }

    /** Failure of a call: a FastRPC fault, or a reply struct whose status says what went wrong. */
    static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final boolean fault;

        Fail(int status, String message, boolean fault) {
            super(message);
            this.status = status;
            this.fault = fault;
        }
    }

    // ---- methods ----

    Object call(String method, Map<String, Object> p, String base, Map<String, Object> reply) throws Fail {
        switch (method) {
            case "homepage.searches":
                return homepageSearches(base);
            case "category.listCategories":
                return listCategories(base);
            case "search.getManufacturers":
                return manufacturers(p.get("category_main_cb") == null ? "" : str(p.get("category_main_cb")), base);
            case "search.getModels":
                return models(need(p, "manufacturer_id"));
            case "search.getFilters":
                return filters(need(p, "category"), false, base);
            case "search.getFiltersExtended":
                return filters(need(p, "category"), true, base);
            case "search.getResultCount":
                reply.put("resultSize", (long) find(selection(needed(p, "filters"))).size());
                return null;
            case "search.getList":
                return list(p, base, reply);
            case "detail.detail":
                return detail(ad(need(p, "id")), base);
            case "gallery.list":
                return gallery(ad(need(p, "advertId")), page(p), base);
            case "company.detail":
                return company(need(p, "id"));
            case "device.register":
                return register(need(p, "token"));
            case "device.updateToken":
                device(need(p, "device_hash"));
                mTokens.put(need(p, "device_hash"), need(p, "token"));
                return null;
            case "search.favFilter.create":
                return createFilter(p);
            case "search.favFilter.remove":
                if (device(need(p, "device_hash")).remove((int) whole(p, "filter_id")) == null) {
                    throw new Fail(404, "Filter not found", false);
                }
                return null;
            default:
                throw new Fail(501, "Method " + method + " not found", true);
        }
    }

    private List<Object> homepageSearches(String base) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> s : mSearches) {
            Map<String, String> sel = new LinkedHashMap<>();
            List<Object> pairs = new ArrayList<>();
            for (Object o : (List<?>) s.get("filters")) {
                List<?> kv = (List<?>) o;
                sel.put(str(kv.get(0)), str(kv.get(1)));
                pairs.add(map("key", str(kv.get(0)), "value", str(kv.get(1))));
            }
            List<Map<String, Object>> found = sorted(find(sel), "since", "DESC");
            items.add(map("name", s.get("name"), "info", info(sel),
                    "image", found.isEmpty() ? "" : photo(base, found.get(0), 1),
                    "resultSize", (long) found.size(), "filters", pairs));
        }
        return items;
    }

    private List<Object> listCategories(String base) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> c : mCategories) {
            items.add(item(str(c.get("id")), str(c.get("name")), base + "/img/c" + c.get("id") + ".png"));
        }
        return items;
    }

    private List<Object> manufacturers(String category, String base) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> m : manufacturersIn(category)) {
            items.add(item(str(m.get("id")), str(m.get("name")), base + "/img/m" + m.get("id") + ".png"));
        }
        return items;
    }

    /** Manufacturers with a model in the category; every one for no category or "0". */
    private List<Map<String, Object>> manufacturersIn(String category) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> m : mManufacturers.values()) {
            for (Object model : (List<?>) m.get("models")) {
                if (category.isEmpty() || "0".equals(category) || category.equals(((List<?>) model).get(2))) {
                    result.add(m);
                    break;
                }
            }
        }
        return result;
    }

    private List<Object> models(String manufacturer) throws Fail {
        Map<String, Object> m = mManufacturers.get(manufacturer);
        if (m == null) {
            throw new Fail(404, "Manufacturer " + manufacturer + " not found", false);
        }
        List<Object> items = new ArrayList<>();
        for (Object model : (List<?>) m.get("models")) {
            items.add(item(str(((List<?>) model).get(0)), str(((List<?>) model).get(1)), null));
        }
        return items;
    }

    private static Map<String, Object> item(String id, String name, String image) {
        Map<String, Object> item = map("id", id, "value", id, "name", name);
        if (image != null) {
            item.put("image_url", image);
        }
        return item;
    }

    private List<Object> filters(String category, boolean extended, String base) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> f : mFilters) {
            if (Boolean.TRUE.equals(f.get("ext")) == extended) {
                result.add(filter(f, category, base));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> filter(Map<String, Object> f, String category, String base) {
        String key = str(f.get("key"));
        Map<String, Object> out = map("key", key, "name", f.get("name"), "visual", f.get("visual"));
        if (f.get("unit") != null) {
            out.put("unit", f.get("unit"));
        }
        List<Object> selected = new ArrayList<>();
        if ("categories".equals(f.get("values"))) {
            List<Object> values = new ArrayList<>();
            for (Map<String, Object> c : mCategories) {
                values.add(map("name", c.get("name"), "value", c.get("id"), "image_url", base + "/img/c" + c.get("id") + ".png"));
                if (category.equals(c.get("id"))) {
                    selected.add(category);
                }
            }
            out.put("values", values);
        } else if (f.get("values") != null) {
            List<Object> values = new ArrayList<>();
            for (Object v : (List<Object>) f.get("values")) {
                values.add(map("name", ((List<?>) v).get(1), "value", ((List<?>) v).get(0)));
            }
            out.put("values", values);
        }
        out.put("selected_values", selected);
        if (f.get("method") != null) {
            List<?> m = (List<?>) f.get("method");
            out.put("method_item", map("name", m.get(0), "parameter", m.get(1),
                    "value", "category_main_cb".equals(m.get(1)) ? category : ""));
        }
        if ("manufacturer_id".equals(key)) {
            out.put("base_item_count", manufacturersIn(category).size() > 5 ? 5L : 0L);
        }
        if (f.get("next") != null) {
            out.put("next_level", filter((Map<String, Object>) f.get("next"), category, base));
        }
        return out;
    }

    private List<Object> list(Map<String, Object> p, String base, Map<String, Object> reply) throws Fail {
        Map<String, String> sel = selection(needed(p, "filters"));
        List<Map<String, Object>> found = sorted(find(sel),
                p.get("orderBy") == null ? "since" : str(p.get("orderBy")),
                p.get("orderDirection") == null ? "DESC" : str(p.get("orderDirection")));
        if (found.isEmpty()) {
            throw new Fail(404, "No adverts found", false);
        }
        int page = page(p);
        List<Object> adverts = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            adverts.add(advert(found.get(i), base));
        }
        reply.put("resultSize", (long) found.size());
        reply.put("name", searchName(sel));
        reply.put("info", info(sel));
        reply.put("image", photo(base, found.get(0), 1));
        return adverts;
    }

    private static int page(Map<String, Object> p) throws Fail {
        return p.get("page") == null ? 1 : (int) Math.max(1, whole(p, "page"));
    }

    /** One advert of a result list, with the keys SearchGetListResponse.Advert binds. */
    private Map<String, Object> advert(Map<String, Object> ad, String base) {
        return map("id", ad.get("id"), "name", adName(ad), "name_extra", ad.get("extra"),
                "description", valueName("advert_fuel_cb", ad.get("fuel")) + ", " + valueName("category_sub_cb", ad.get("body"))
                        + ", " + valueName("advert_locality_region_id", ad.get("region")),
                "price", ad.get("price"), "tachometer", ad.get("km"), "year", ad.get("year"), "image", image(base, ad, 1));
    }

    private Map<String, Object> detail(Map<String, Object> ad, String base) {
        List<Object> attributes = new ArrayList<>();
        for (Map<String, Object> f : mFilters) {
            Object v = ad.get(f.get("field"));
            if (f.get("label") == null || v == null) {
                continue;
            }
            String text;
            if ("interval".equals(f.get("visual"))) {
                long n = (Long) v;
                text = "year".equals(f.get("field")) ? Long.toString(n)
                        : String.format("%,d", n).replace(',', ' ') + " " + f.get("unit");
            } else {
                text = valueName(str(f.get("key")), v);
            }
            attributes.add(map("label", f.get("label"), "value", text));
        }
        List<Object> equipment = new ArrayList<>();
        for (Object e : (List<?>) ad.get("eq")) {
            equipment.add(valueName("special_equipment", e));
        }
        Map<String, Object> detail = map("id", ad.get("id"), "name", adName(ad), "name_extra", ad.get("extra"),
                "url", base + "/inzerat/" + ad.get("id"), "attributes", attributes, "equipment", equipment,
                "description", ad.get("desc"));
        long company = (Long) ad.get("company");
        if (company > 0) {
            detail.put("company_id", company);
        } else {
            detail.put("personal_email", ad.get("email"));
            detail.put("personal_phone", ad.get("phone"));
        }
        return detail;
    }

    private List<Object> gallery(Map<String, Object> ad, int page, String base) {
        List<Object> images = new ArrayList<>();
        for (long i = 1; page == 1 && i <= (Long) ad.get("photos"); i++) {
            images.add(image(base, ad, i));
        }
        return images;
    }

    private Map<String, Object> company(String id) throws Fail {
        Map<String, Object> c = mCompanies.get(number(id));
        if (c == null) {
            throw new Fail(404, "Company " + id + " not found", false);
        }
        return map("name", c.get("name"), "web", c.get("web"), "locality_street", c.get("street"),
                "locality_cp", c.get("cp"), "locality_city", c.get("city"), "locality_zip", c.get("zip"),
                "locality_country", c.get("country"), "locality_latitude", c.get("lat"),
                "locality_longitude", c.get("lon"), "phones", c.get("phones"), "emails", c.get("emails"));
    }

    private String register(String token) {
        String hash = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(hash, token);
        mSavedFilters.put(hash, new ConcurrentHashMap<>());
        return hash;
    }

    /** The saved filters of a registered device by their ids; null for an unknown device. */
    public Map<Integer, Map<String, Object>> savedFilters(String deviceHash) {
        return mSavedFilters.get(deviceHash);
    }

    private Map<Integer, Map<String, Object>> device(String hash) throws Fail {
        Map<Integer, Map<String, Object>> filters = mSavedFilters.get(hash);
        if (filters == null) {
            throw new Fail(404, "Device " + hash + " not registered", false);
        }
        return filters;
    }

    private Long createFilter(Map<String, Object> p) throws Fail {
        Map<String, String> sel = selection(needed(p, "data"));
        Map<Integer, Map<String, Object>> filters = device(need(p, "device_hash"));
        int id = mFilterIds.incrementAndGet();
        filters.put(id, map("name", p.get("filter_name"), "filters", sel));
        return (long) id;
    }

    // ---- search ----

    /** The request's list of {key, value} structs as key to comma-joined values. */
    private static Map<String, String> selection(Object filters) throws Fail {
        if (!(filters instanceof List)) {
            throw new Fail(400, "Filters must be an array", true);
        }
        Map<String, String> sel = new LinkedHashMap<>();
        for (Object o : (List<?>) filters) {
            if (!(o instanceof Map) || ((Map<?, ?>) o).get("key") == null) {
                throw new Fail(400, "Filter must be a struct with key and value", true);
            }
            String key = str(((Map<?, ?>) o).get("key"));
            Object value = ((Map<?, ?>) o).get("value");
            sel.merge(key, value == null ? "" : str(value), (a, b) -> a + "," + b);
        }
        return sel;
    }

    private List<Map<String, Object>> find(Map<String, String> sel) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> ad : mAds) {
            if (matches(ad, sel)) {
                found.add(ad);
            }
        }
        return found;
    }

    private boolean matches(Map<String, Object> ad, Map<String, String> sel) {
        Set<String> models = values(sel.get("model_id"));
        for (Map.Entry<String, String> e : sel.entrySet()) {
            Set<String> chosen = values(e.getValue());
            Map<String, Object> f = mFilterByKey.get(e.getKey());
            if (chosen.isEmpty() || "model_id".equals(e.getKey()) || f == null) {
                continue;
            }
            Object v = ad.get(f.get("field"));
            if ("manufacturer_id".equals(e.getKey())) {
                // Models narrow only the manufacturers some chosen model belongs to.
                boolean narrowed = false;
                for (String model : models) {
                    narrowed |= mModels.containsKey(model) && ad.get("man").equals(manufacturerOf(model));
                }
                if (!chosen.contains(str(v)) || (narrowed && !models.contains(str(ad.get("model"))))) {
                    return false;
                }
            } else if ("interval".equals(f.get("visual"))) {
                long lo = Long.MAX_VALUE;
                long hi = Long.MIN_VALUE;
                for (String s : chosen) {
                    Long n = number(s);
                    if (n != null) {
                        lo = Math.min(lo, n);
                        hi = Math.max(hi, n);
                    }
                }
                if (lo <= hi && ((Long) v < lo || (Long) v > hi)) {
                    return false;
                }
            } else if ("multiswitch".equals(f.get("visual"))) {
                if (!((List<?>) v).containsAll(chosen)) {
                    return false;
                }
            } else if (!chosen.contains("0") && !chosen.contains(str(v))) {
                return false;
            }
        }
        return sel.containsKey("manufacturer_id") || models.isEmpty() || models.contains(str(ad.get("model")));
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> ads, String orderBy, String direction) {
        String field = "price".equals(orderBy) ? "price" : "tachometer".equals(orderBy) ? "km" : "since";
        Comparator<Map<String, Object>> byField = "since".equals(field)
                ? Comparator.comparing(ad -> (String) ad.get(field)) : Comparator.comparing(ad -> (Long) ad.get(field));
        byField = byField.thenComparing(ad -> (Long) ad.get("id"));
        List<Map<String, Object>> result = new ArrayList<>(ads);
        result.sort("DESC".equalsIgnoreCase(direction) ? byField.reversed() : byField);
        return result;
    }

    /** Name of a search: the chosen manufacturers and models, else the categories. */
    private String searchName(Map<String, String> sel) {
        List<String> names = new ArrayList<>();
        for (String id : values(sel.get("manufacturer_id"))) {
            Map<String, Object> m = mManufacturers.get(id);
            if (m != null) {
                List<String> models = new ArrayList<>();
                for (String model : values(sel.get("model_id"))) {
                    if (id.equals(manufacturerOf(model))) {
                        models.add(str(mModels.get(model).get(1)));
                    }
                }
                names.add(m.get("name") + (models.isEmpty() ? "" : " " + String.join(", ", models)));
            }
        }
        if (names.isEmpty()) {
            for (String id : values(sel.get("category_main_cb"))) {
                names.add(valueName("category_main_cb", id));
            }
        }
        return names.isEmpty() ? "Všechny inzeráty" : String.join(", ", names);
    }

    /** Summary of the other chosen values, in the order of the filters. */
    @SuppressWarnings("unchecked")
    private String info(Map<String, String> sel) {
        List<String> parts = new ArrayList<>();
        for (Map<String, Object> f : mFilters) {
            String key = str(f.get("key"));
            Set<String> chosen = values(sel.get(key));
            if (chosen.isEmpty() || "manufacturer_id".equals(key) || (chosen.contains("0") && !"interval".equals(f.get("visual")))) {
                continue;
            }
            if ("interval".equals(f.get("visual"))) {
                List<Object> all = (List<Object>) f.get("values");
                List<Long> bounds = new ArrayList<>();
                chosen.forEach(s -> bounds.add(number(s)));
                bounds.removeIf(n -> n == null);
                Collections.sort(bounds);
                if (bounds.isEmpty()) {
                    continue;
                }
                String text = f.get("name") + "";
                if (bounds.get(0) > number(str(((List<?>) all.get(0)).get(0)))) {
                    text += " od " + valueName(key, bounds.get(0));
                }
                if (bounds.get(bounds.size() - 1) < number(str(((List<?>) all.get(all.size() - 1)).get(0)))) {
                    text += " do " + valueName(key, bounds.get(bounds.size() - 1));
                }
                if (!text.equals(f.get("name"))) {
                    parts.add(text);
                }
            } else {
                List<String> names = new ArrayList<>();
                chosen.forEach(v -> names.add(valueName(key, v)));
                parts.add(String.join(", ", names));
            }
        }
        return String.join(", ", parts);
    }

    /** Display name of a value of a filter; the value itself where the filter does not list it. */
    @SuppressWarnings("unchecked")
    private String valueName(String key, Object value) {
        Map<String, Object> f = mFilterByKey.get(key);
        Object values = f == null ? null : f.get("values");
        if ("categories".equals(values)) {
            values = new ArrayList<>();
            for (Map<String, Object> c : mCategories) {
                ((List<Object>) values).add(Arrays.asList(c.get("id"), c.get("name")));
            }
        }
        if (values instanceof List) {
            for (Object v : (List<?>) values) {
                if (str(value).equals(str(((List<?>) v).get(0)))) {
                    return str(((List<?>) v).get(1));
                }
            }
        }
        return str(value);
    }

    private String adName(Map<String, Object> ad) {
        return mManufacturers.get(str(ad.get("man"))).get("name") + " " + mModels.get(str(ad.get("model"))).get(1);
    }

    private String manufacturerOf(String model) {
        for (Map.Entry<String, Map<String, Object>> m : mManufacturers.entrySet()) {
            if (((List<?>) m.getValue().get("models")).contains(mModels.get(model))) {
                return m.getKey();
            }
        }
        return null;
    }

    private Map<String, Object> ad(String id) throws Fail {
        for (Map<String, Object> ad : mAds) {
            if (ad.get("id").equals(number(id))) {
                return ad;
            }
        }
        throw new Fail(404, "Advert " + id + " not found", false);
    }

    private static Map<String, Object> image(String base, Map<String, Object> ad, long n) {
        return map("image_url", photo(base, ad, n), "width", (long) PHOTO_W, "height", (long) PHOTO_H);
    }

    /** Photo URL; the app appends the wanted width to it. */
    private static String photo(String base, Map<String, Object> ad, long n) {
        return base + "/img/" + ad.get("id") + "-" + n + ".png?w=";
    }

    // ---- images ----

    /** A solid PNG coloured by its name; w from the query sets the width, photos are 4:3. */
    private byte[] image(String name, String query) throws IOException {
        boolean icon = name.startsWith("c") || name.startsWith("m");
        int w = icon ? 96 : PHOTO_W;
        if (query != null && query.matches("w=\\d{1,4}")) {
            w = Math.max(16, Math.min(1280, Integer.parseInt(query.substring(2))));
        }
        String cacheKey = name + "@" + w;
        byte[] png = mImages.get(cacheKey);
        if (png == null) {
            BufferedImage img = new BufferedImage(w, icon ? w : w * 3 / 4, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            mImages.put(cacheKey, png);
        }
        return png;
    }

    // ---- helpers ----

    private static Object needed(Map<String, Object> p, String key) throws Fail {
        if (p.get(key) == null) {
            throw new Fail(400, "Missing parameter " + key, true);
        }
        return p.get(key);
    }

    private static String need(Map<String, Object> p, String key) throws Fail {
        return str(needed(p, key));
    }

    private static long whole(Map<String, Object> p, String key) throws Fail {
        Long n = number(need(p, key));
        if (n == null) {
            throw new Fail(400, "Parameter " + key + " must be a number", true);
        }
        return n;
    }

    private static Set<String> values(String joined) {
        Set<String> set = new LinkedHashSet<>();
        if (joined != null) {
            for (String s : joined.split(",")) {
                if (!s.trim().isEmpty()) {
                    set.add(s.trim());
                }
            }
        }
        return set;
    }

    private static Long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String str(Object o) {
        return o instanceof Double && (Double) o == Math.rint((Double) o) ? Long.toString(((Double) o).longValue()) : String.valueOf(o);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // ---- FastRPC binary codec ----

    /** Reads a call (header, 0x68, name, params) and writes replies and faults, version 2.1. */
    static final class Frpc {
        private final byte[] mIn;
        private int mPos;
        private int mMajor;

        Frpc(byte[] in) throws Fail {
            mIn = in;
            if (in.length < 4 || (in[0] & 0xff) != 0xCA || (in[1] & 0xff) != 0x11) {
                throw new Fail(400, "Not a FastRPC message", true);
            }
            mMajor = in[2];
            mPos = 4;
        }

        String callName() throws Fail {
            if (next() != 0x68) {
                throw new Fail(400, "Not a method call", true);
            }
            return new String(bytes(next()), StandardCharsets.UTF_8);
        }

        List<Object> rest() throws Fail {
            List<Object> params = new ArrayList<>();
            while (mPos < mIn.length) {
                params.add(value());
            }
            return params;
        }

        private int next() throws Fail {
            if (mPos >= mIn.length) {
                throw new Fail(400, "Truncated FastRPC data", true);
            }
            return mIn[mPos++] & 0xff;
        }

        private byte[] bytes(long n) throws Fail {
            if (n < 0 || mPos + n > mIn.length) {
                throw new Fail(400, "Truncated FastRPC data", true);
            }
            byte[] b = Arrays.copyOfRange(mIn, mPos, mPos + (int) n);
            mPos += (int) n;
            return b;
        }

        /** Little-endian number of count bytes. */
        private long number(int count) throws Fail {
            long n = 0;
            for (int i = 0; i < count; i++) {
                n |= (long) next() << (8 * i);
            }
            return n;
        }

        Object value() throws Fail {
            int type = next();
            int low = (type & 7) + 1;
            // Integers are read only as the protocol-2 positive (0x38) and negative (0x40) types.
            // FastRPC 3 encodes integers as type 0x08 with zigzag coding, and in this stub such a
            // value falls to the default and fails as an unknown type.
            switch (type & 0xf8) {
                case 0x38:
                    return number(low);
                case 0x40:
                    return -number(low);
                case 0x10:
                    return (type & 1) == 1;
                case 0x18:
                    return Double.longBitsToDouble(number(8));
                case 0x20:
                    return new String(bytes(number(low)), StandardCharsets.UTF_8);
                case 0x30:
                    return bytes(number(low));
                case 0x28: {
                    next();
                    long epoch = number(mMajor >= 3 ? 8 : 4);
                    bytes(5);
                    return new java.util.Date(epoch * 1000);
                }
                case 0x50: {
                    long count = number(low);
                    Map<String, Object> struct = new LinkedHashMap<>();
                    for (long i = 0; i < count; i++) {
                        String key = new String(bytes(next()), StandardCharsets.UTF_8);
                        struct.put(key, value());
                    }
                    return struct;
                }
                case 0x58: {
                    long count = number(low);
                    List<Object> array = new ArrayList<>();
                    for (long i = 0; i < count; i++) {
                        array.add(value());
                    }
                    return array;
                }
                case 0x60:
                    return null;
                default:
                    throw new Fail(400, "Unknown FastRPC type 0x" + Integer.toHexString(type), true);
            }
        }

        static byte[] reply(Object value) {
            ByteArrayOutputStream out = header();
            out.write(0x70);
            write(out, value);
            return out.toByteArray();
        }

        static byte[] fault(int status, String message) {
            ByteArrayOutputStream out = header();
            out.write(0x78);
            write(out, (long) status);
            write(out, message);
            return out.toByteArray();
        }

        private static ByteArrayOutputStream header() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(new byte[]{(byte) 0xCA, 0x11, 0x02, 0x01});
            return out;
        }

        /** Type byte with the count of length bytes less one, then the length, little-endian. */
        private static void typed(ByteArrayOutputStream out, int type, long n) {
            int count = 1;
            while (count < 8 && (n >>> (8 * count)) != 0) {
                count++;
            }
            out.write(type | (count - 1));
            for (int i = 0; i < count; i++) {
                out.write((int) (n >>> (8 * i)) & 0xff);
            }
        }

        static void write(ByteArrayOutputStream out, Object v) {
            if (v == null) {
                out.write(0x60);
            } else if (v instanceof Boolean) {
                out.write(0x10 | ((Boolean) v ? 1 : 0));
            } else if (v instanceof Integer || v instanceof Long) {
                long n = ((Number) v).longValue();
                typed(out, n < 0 ? 0x40 : 0x38, Math.abs(n));
            } else if (v instanceof Double) {
                long bits = Double.doubleToLongBits((Double) v);
                out.write(0x18);
                for (int i = 0; i < 8; i++) {
                    out.write((int) (bits >>> (8 * i)) & 0xff);
                }
            } else if (v instanceof String) {
                byte[] b = ((String) v).getBytes(StandardCharsets.UTF_8);
                typed(out, 0x20, b.length);
                out.writeBytes(b);
            } else if (v instanceof byte[]) {
                typed(out, 0x30, ((byte[]) v).length);
                out.writeBytes((byte[]) v);
            } else if (v instanceof Map) {
                typed(out, 0x50, ((Map<?, ?>) v).size());
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    byte[] key = ((String) e.getKey()).getBytes(StandardCharsets.UTF_8);
                    out.write(key.length);
                    out.writeBytes(key);
                    write(out, e.getValue());
                }
            } else if (v instanceof List) {
                typed(out, 0x58, ((List<?>) v).size());
                for (Object o : (List<?>) v) {
                    write(out, o);
                }
            } else {
                throw new IllegalArgumentException("Cannot write " + v.getClass());
            }
        }
    }

    // ---- JSON reader for the data file ----

    /** Objects become LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
    static final class Json {
        private final String mText;
        private int mPos;

        Json(String text) {
            mText = text;
        }

        Object value() {
            char c = skip();
            switch (c) {
                case '{': {
                    Map<String, Object> object = new LinkedHashMap<>();
                    mPos++;
                    while (skip() != '}') {
                        String key = (String) value();
                        expect(':');
                        object.put(key, value());
                        if (skip() == ',') {
                            mPos++;
                        }
                    }
                    mPos++;
                    return object;
                }
                case '[': {
                    List<Object> array = new ArrayList<>();
                    mPos++;
                    while (skip() != ']') {
                        array.add(value());
                        if (skip() == ',') {
                            mPos++;
                        }
                    }
                    mPos++;
                    return array;
                }
                case '"': {
                    StringBuilder s = new StringBuilder();
                    for (mPos++; mText.charAt(mPos) != '"'; mPos++) {
                        char ch = mText.charAt(mPos);
                        if (ch == '\\') {
                            ch = mText.charAt(++mPos);
                            if (ch == 'u') {
                                ch = (char) Integer.parseInt(mText.substring(mPos + 1, mPos + 5), 16);
                                mPos += 4;
                            } else {
                                ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch;
                            }
                        }
                        s.append(ch);
                    }
                    mPos++;
                    return s.toString();
                }
                default: {
                    int start = mPos;
                    while (mPos < mText.length() && "{}[],: \t\r\n".indexOf(mText.charAt(mPos)) < 0) {
                        mPos++;
                    }
                    String word = mText.substring(start, mPos);
                    if (word.equals("true") || word.equals("false")) {
                        return Boolean.valueOf(word);
                    }
                    if (word.equals("null")) {
                        return null;
                    }
                    return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
                }
            }
        }

        private char skip() {
            while (Character.isWhitespace(mText.charAt(mPos))) {
                mPos++;
            }
            return mText.charAt(mPos);
        }

        private void expect(char c) {
            if (skip() != c) {
                throw new IllegalStateException("Expected " + c + " at " + mPos);
            }
            mPos++;
        }
    }
}
