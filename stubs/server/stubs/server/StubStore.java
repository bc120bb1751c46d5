// Stands in for the establishment's server, which can't be had here: the state and the work of that
// server (establishments, accounts, bookings, sales, reviews, images, devices), loaded from a data
// file and kept in memory. StubServer routes the HTTP calls of api/ApiService.java to it.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The establishments of the data file and everything the app stored since the start. Every public
 * method works on the establishment chosen by the "Company" header and throws ApiError for a call
 * the server refuses.
 */
public class StubStore {

    static final ZoneId PARIS = ZoneId.of("Europe/Paris");
    private static final DateTimeFormatter DAY_ID = DateTimeFormatter.BASIC_ISO_DATE;
    private static final String PASSWORD = "password";

    /**
     * A refused call: its HTTP status and the error code and message of the JSON error body.
     */
    public static class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * An image served at images/{id}: a stored upload or a placeholder drawn from its colour.
     */
    static class Image {
        final byte[] bytes;
        final String contentType;

        Image(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /**
     * One establishment: its part of the data file and what was stored for it.
     */
    static class Company {
        String code;
        String publicKey;
        JsonObject data;
        List<JsonObject> customers = new ArrayList<>();
        List<JsonObject> bookings = new ArrayList<>();
        List<JsonObject> sales = new ArrayList<>();
        List<JsonObject> cureItems = new ArrayList<>();
        List<JsonObject> posts = new ArrayList<>();
        Map<String, Long> tokens = new HashMap<>();
        long nextSaleNumber = 1;
    }

    private final JsonObject param;
    private final List<Company> companies = new ArrayList<>();
    private final Map<Long, Image> images = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Card pre-registrations handed out: id -> customer id. */
    private final Map<String, Long> cardRegistrations = new HashMap<>();
    private long nextId = 900000;
    /** 3-D Secure mode, and the pay-ins waiting for their authentication: id -> what stores the sale. */
    private boolean secureMode;
    private final Map<String, Runnable> securePayIns = new HashMap<>();

    public StubStore(String dataFile) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        resolveDates(root);
        param = root.getAsJsonObject("param");
        JsonElement codes = param.get("a_companyCode");
        JsonElement keys = param.get("a_publicAuthKey");
        for (JsonElement element : root.getAsJsonArray("establishments")) {
            Company company = new Company();
            company.data = element.getAsJsonObject();
            company.code = str(company.data, "companyCode");
            // param holds one value per company, in the order of its company codes
            company.publicKey = codes.isJsonArray()
                    ? keys.getAsJsonArray().get(indexOf(codes.getAsJsonArray(), company.code)).getAsString()
                    : keys.getAsString();
            for (JsonElement customer : array(company.data, "customers")) company.customers.add(customer.getAsJsonObject());
            for (JsonElement cureItem : array(company.data, "cureItems")) company.cureItems.add(cureItem.getAsJsonObject());
            for (JsonElement post : array(company.data, "posts")) company.posts.add(post.getAsJsonObject());
            for (JsonElement sale : array(company.data, "sales")) {
                JsonObject s = sale.getAsJsonObject();
                normalizeSale(s);
                s.add("customer", publicCustomer(findCustomer(company, lng(s.getAsJsonObject("customer"), "id"))));
                company.nextSaleNumber = Math.max(company.nextSaleNumber, lng(s, "saleNumber") + 1);
                company.sales.add(s);
            }
            for (JsonElement booking : array(company.data, "bookings")) {
                JsonObject b = booking.getAsJsonObject();
                b.add("customer", publicCustomer(findCustomer(company, lng(b.getAsJsonObject("customer"), "id"))));
                company.bookings.add(b);
            }
            for (JsonElement image : array(company.data, "images")) {
                JsonObject i = image.getAsJsonObject();
                images.put(lng(i, "id"), new Image(png(i.has("width") ? i.get("width").getAsInt() : 300,
                        i.has("height") ? i.get("height").getAsInt() : 200, str(i, "color")), "image/png"));
            }
            companies.add(company);
        }
    }

    ////////////////////////////// Establishment data //////////////////////////////

    public synchronized Company company(String code) {
        if (code == null || code.isEmpty()) return companies.get(0);
        for (Company company : companies) {
            if (company.code.equals(code)) return company;
        }
        throw new ApiError(400, "40001", "Établissement inconnu : " + code);
    }

    public JsonObject getParams() {
        return param;
    }

    public JsonArray getAppInfos(Company company) {
        return array(company.data, "appInfos");
    }

    public synchronized JsonObject getRootCategory(Company company, int type) {
        JsonObject categories = company.data.getAsJsonObject("categories");
        if (!categories.has(String.valueOf(type))) throw new ApiError(404, "40400", "Aucun catalogue pour le type " + type);
        return categories.getAsJsonObject(String.valueOf(type));
    }

    public JsonArray getVats(Company company) {
        return array(company.data, "vats");
    }

    public JsonObject getCurrency(Company company) {
        return company.data.getAsJsonObject("currency");
    }

    public JsonObject getSite(Company company) {
        return company.data.getAsJsonObject("site");
    }

    /**
     * The establishment's images with their full urls on this server.
     */
    public JsonArray getCompanyImages(Company company, String serverUrl) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array(company.data, "images")) {
            long id = lng(element.getAsJsonObject(), "id");
            JsonObject image = new JsonObject();
            image.addProperty("id", id);
            image.addProperty("url", serverUrl + "/images/" + id);
            image.addProperty("urlPreview", serverUrl + "/images/" + id);
            result.add(image);
        }
        return result;
    }

    public synchronized Image getImage(long id) {
        Image image = images.get(id);
        if (image == null) throw new ApiError(404, "40400", "Image inconnue : " + id);
        return image;
    }

    public String getPage(Company company, String name) {
        JsonObject pages = company.data.getAsJsonObject("pages");
        if (pages == null || !pages.has(name)) throw new ApiError(404, "40400", "Page inconnue : " + name);
        return pages.get(name).getAsString();
    }

    ////////////////////////////// Accounts //////////////////////////////

    public synchronized JsonObject login(Company company, JsonObject loginRequest) {
        JsonObject customer = findCustomerByEmail(company, str(loginRequest, "email"));
        if (customer == null || !str(customer, PASSWORD).equals(str(loginRequest, PASSWORD))) {
            throw new ApiError(401, "40102", "Email ou mot de passe incorrect.");
        }
        return newToken(company, customer);
    }

    public synchronized JsonObject register(Company company, JsonObject registerCustomer) {
        String email = str(registerCustomer, "email");
        if (email == null || email.trim().isEmpty() || str(registerCustomer, PASSWORD) == null) {
            throw new ApiError(400, "40000", "L'email et le mot de passe sont obligatoires.");
        }
        if (findCustomerByEmail(company, email) != null) {
            throw new ApiError(409, "40901", "Un compte existe déjà avec cet email.");
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("id", nextId++);
        copyCustomerFields(registerCustomer, customer);
        customer.addProperty(PASSWORD, str(registerCustomer, PASSWORD));
        company.customers.add(customer);
        return newToken(company, customer);
    }

    public synchronized JsonObject forgotPassword(Company company, JsonObject registerCustomer) {
        JsonObject customer = findCustomerByEmail(company, str(registerCustomer, "email"));
        if (customer == null) throw new ApiError(404, "40401", "Aucun compte n'est associé à cet email.");
        return idOf(customer);
    }

    /**
     * The customer the token belongs to in this establishment; a missing or unknown token is
     * refused.
     */
    public synchronized JsonObject authenticate(Company company, String token) {
        Long customerId = token == null ? null : company.tokens.get(token);
        if (customerId == null) throw new ApiError(401, "40101", "Votre session a expiré, veuillez vous reconnecter.");
        return findCustomer(company, customerId);
    }

    public synchronized JsonObject getCustomer(JsonObject customer) {
        return publicCustomer(customer);
    }

    public synchronized JsonObject saveAccount(Company company, JsonObject customer, JsonObject registerCustomer) {
        checkSameCustomer(customer, registerCustomer.get("id"));
        JsonObject other = findCustomerByEmail(company, str(registerCustomer, "email"));
        if (other != null && other != customer) throw new ApiError(409, "40901", "Un compte existe déjà avec cet email.");
        copyCustomerFields(registerCustomer, customer);
        return idOf(customer);
    }

    public synchronized JsonObject postOptinOut(JsonObject customer, JsonObject optInOut) {
        checkSameCustomer(customer, optInOut.get("customerId"));
        JsonObject stored = new JsonObject();
        stored.addProperty("customerId", lng(customer, "id"));
        for (String flag : new String[]{"isSmsCampaignAllowed", "isNotificationCampaignAllowed", "isEmailCampaignAllowed"}) {
            stored.addProperty(flag, bool(optInOut, flag));
        }
        customer.add("optInOut", stored);
        return new JsonObject();
    }

    /**
     * The customer's sales, oldest first, and the cures it still has sessions of.
     */
    public synchronized JsonObject getSales(Company company, JsonObject customer) {
        long customerId = lng(customer, "id");
        JsonArray sales = new JsonArray();
        for (JsonObject sale : company.sales) {
            if (customerId == lng(sale.getAsJsonObject("customer"), "id")) sales.add(sale);
        }
        JsonArray cureItems = new JsonArray();
        for (JsonObject cureItem : company.cureItems) {
            if (customerId == lng(cureItem, "customerId") && sessionsLeft(cureItem) > 0) cureItems.add(cureItem);
        }
        JsonObject result = new JsonObject();
        result.add("sales", sales);
        result.add("cureItems", cureItems);
        return result;
    }

    /**
     * Future bookings, soonest first; past bookings, latest first; the gift vouchers of the
     * customer's sales.
     */
    public synchronized JsonObject getHistoryBookings(Company company, JsonObject customer) {
        long customerId = lng(customer, "id");
        LocalDateTime now = LocalDateTime.now(PARIS);
        List<JsonObject> future = new ArrayList<>();
        List<JsonObject> past = new ArrayList<>();
        for (JsonObject booking : company.bookings) {
            if (customerId != lng(booking.getAsJsonObject("customer"), "id")) continue;
            (startOf(booking).isBefore(now) ? past : future).add(booking);
        }
        future.sort(Comparator.comparing(StubStore::startOf));
        past.sort(Comparator.comparing(StubStore::startOf).reversed());
        JsonArray giftItems = new JsonArray();
        for (JsonObject sale : company.sales) {
            if (customerId == lng(sale.getAsJsonObject("customer"), "id")) giftItems.addAll(sale.getAsJsonArray("giftItems"));
        }
        JsonObject result = new JsonObject();
        result.add("futureBookings", toArray(future));
        result.add("pastBookings", toArray(past));
        result.add("giftItems", giftItems);
        return result;
    }

    ////////////////////////////// Booking //////////////////////////////

    /**
     * The staff able to do all the services, by name; null when the establishment or one of the
     * services does not let the customer choose.
     */
    public synchronized JsonArray getHumanResources(Company company, List<Long> serviceIds) {
        List<JsonObject> services = findServices(company, serviceIds);
        if (!attributeTrue(company, "website", "allowChooseHr")) return null;
        for (JsonObject service : services) {
            if (service.has("allowChooseHr") && !bool(service, "allowChooseHr")) return null;
        }
        List<JsonObject> staff = ableStaff(company, serviceIds, null);
        staff.sort(Comparator.comparing(s -> str(s, "label")));
        JsonArray result = new JsonArray();
        for (JsonObject member : staff) {
            JsonObject hr = new JsonObject();
            hr.addProperty("id", lng(member, "id"));
            hr.addProperty("label", str(member, "label"));
            result.add(hr);
        }
        return result;
    }

    /**
     * The free slots of the seven days from monday: every step of the opening hours where one
     * member of staff able to do all the services (the chosen one, when hrId is given) works and
     * is free for their whole duration; priced with the internet prices and the time discount.
     */
    public synchronized JsonObject getBookingTimes(Company company, String monday, String firstDay, List<Long> serviceIds, Long hrId) {
        List<JsonObject> services = findServices(company, serviceIds);
        boolean bookable = attributeTrue(company, "website", "onlineBooking");
        for (JsonObject service : services) bookable &= bool(service, "isBookableOnWebSite");
        int duration = totalDuration(services);
        int step = company.data.get("slotMinutes").getAsInt();
        LocalDate first = LocalDate.parse(firstDay, DAY_ID);
        LocalDateTime now = LocalDateTime.now(PARIS);
        List<JsonObject> staff = ableStaff(company, serviceIds, hrId);

        JsonObject result = new JsonObject();
        LocalDate day = LocalDate.parse(monday, DAY_ID);
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            JsonArray slots = new JsonArray();
            if (bookable && !services.isEmpty() && !day.isBefore(first)) {
                for (int[] opening : openingPeriods(company, day)) {
                    for (int start = opening[0]; start + duration <= opening[1]; start += step) {
                        if (!day.atStartOfDay().plusMinutes(start).isAfter(now)) continue;
                        if (freeStaff(company, staff, day, start, start + duration, null) == null) continue;
                        float discount = timeDiscount(company, day, start);
                        float price = 0;
                        for (JsonObject service : services) {
                            price += applyDiscount(f(service, "price"), internetDiscount(service) + discount);
                        }
                        JsonObject slot = new JsonObject();
                        slot.add("start", time(start));
                        slot.addProperty("discountPercent", discount);
                        slot.addProperty("price", round(price));
                        slots.add(slot);
                    }
                }
            }
            result.add(day.format(DAY_ID), slots);
        }
        return result;
    }

    /**
     * The booking view of a chosen slot: the services one after the other from its start, done by
     * one free member of staff, at their internet prices (the app applies the slot's discount).
     */
    public synchronized JsonObject getBookingView(Company company, JsonObject choice) {
        List<Long> serviceIds = longs(choice.getAsJsonArray("serviceId"));
        List<JsonObject> services = findServices(company, serviceIds);
        if (services.isEmpty()) throw new ApiError(400, "40000", "Aucune prestation choisie.");
        boolean bookable = attributeTrue(company, "website", "onlineBooking");
        for (JsonObject service : services) bookable &= bool(service, "isBookableOnWebSite");
        if (!bookable) throw new ApiError(409, "40905", "Ces prestations ne peuvent pas être réservées en ligne.");
        LocalDate day = LocalDate.parse(str(choice, "dayId"), DAY_ID);
        int start = minutes(choice.getAsJsonObject("startTime"));
        int end = start + totalDuration(services);
        Long hrId = choice.has("hrId") && !choice.get("hrId").isJsonNull() ? choice.get("hrId").getAsLong() : null;
        boolean open = false;
        for (int[] opening : openingPeriods(company, day)) open |= opening[0] <= start && end <= opening[1];
        JsonObject member = open && day.atStartOfDay().plusMinutes(start).isAfter(LocalDateTime.now(PARIS))
                ? freeStaff(company, ableStaff(company, serviceIds, hrId), day, start, end, null) : null;
        if (member == null) throw new ApiError(409, "40902", "Ce créneau n'est plus disponible.");

        long dayId = Long.parseLong(day.format(DAY_ID));
        JsonArray availabilities = new JsonArray();
        float price = 0;
        float originalPrice = 0;
        int t = start;
        for (JsonObject service : services) {
            int duration = service.get("duration").getAsInt();
            JsonObject dayHr = new JsonObject();
            dayHr.addProperty("dayId", dayId);
            dayHr.addProperty("humanResourceId", lng(member, "id"));
            dayHr.add("availablePeriods", freePeriods(company, member, day));
            JsonObject availability = new JsonObject();
            availability.addProperty("label", str(service, "label"));
            availability.add("period", period(t, t + duration));
            availability.addProperty("originalPrice", f(service, "price"));
            availability.addProperty("internetPrice", f(service, "internetPrice"));
            availability.addProperty("price", finalPrice(service));
            availability.addProperty("discountPercent", internetDiscount(service));
            availability.addProperty("serviceId", lng(service, "id"));
            availability.add("vat", findVat(company, str(service, "vatCode")));
            availability.add("aDayHr", dayHr);
            availabilities.add(availability);
            price += finalPrice(service);
            originalPrice += f(service, "price");
            t += duration;
        }
        JsonObject view = new JsonObject();
        view.addProperty("originalPrice", round(originalPrice));
        view.addProperty("price", round(price));
        view.add("bookingServicesAvailabilities", availabilities);
        view.addProperty("dayId", day.format(DAY_ID));
        view.addProperty("hrId", lng(member, "id"));
        view.add("period", period(start, end));
        return view;
    }

    /**
     * Stores the booking, and its sale when it comes with one. A sale whose pay-in failed is not
     * stored, nor its booking; the answer then carries the failed pay-in.
     */
    public synchronized JsonObject onlineSave(Company company, JsonObject customer, JsonObject booking) {
        checkBookingFree(company, booking, null);
        JsonObject sale = booking.has("sale") && booking.get("sale").isJsonObject() ? booking.getAsJsonObject("sale") : null;
        if (sale != null) {
            checkStock(company, sale);
            if (!payIn(customer, sale, () -> storeBooking(company, customer, booking, sale))) return booking;
        }
        storeBooking(company, customer, booking, sale);
        return booking;
    }

    private void storeBooking(Company company, JsonObject customer, JsonObject booking, JsonObject sale) {
        booking.addProperty("id", nextId++);
        booking.add("customer", publicCustomer(customer));
        booking.addProperty("isCreatedByCustomer", true);
        if (sale != null) {
            storeSale(company, customer, sale, lng(booking, "id"));
            booking.addProperty("saleId", lng(sale, "id"));
        }
        useCureSessions(company, customer, booking);
        // The stored booking refers to its sale by saleId; the answer carries the sale too.
        JsonObject stored = booking.deepCopy();
        stored.remove("sale");
        company.bookings.add(stored);
    }

    /**
     * Replaces the customer's bookings by their modified versions (same id, new day and period).
     */
    public synchronized JsonObject saveBookingTransaction(Company company, JsonObject customer, JsonObject bookingCollection) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : bookingCollection.getAsJsonArray("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            JsonObject stored = findBooking(company, customer, lng(booking, "id"));
            checkBookingFree(company, booking, lng(stored, "id"));
            JsonObject replacement = booking.deepCopy();
            replacement.remove("sale");
            replacement.add("customer", publicCustomer(customer));
            if (stored.has("saleId")) replacement.add("saleId", stored.get("saleId"));
            company.bookings.set(company.bookings.indexOf(stored), replacement);
            answer.add(replacement);
        }
        JsonObject result = new JsonObject();
        result.add("bookings", answer);
        return result;
    }

    /**
     * Removes an unpaid booking of the customer; one with a sale is refused.
     */
    public synchronized void deleteBooking(Company company, JsonObject customer, String bookingId) {
        long id;
        try {
            id = Long.parseLong(bookingId);
        } catch (NumberFormatException e) {
            throw new ApiError(404, "40403", "Réservation inconnue.");
        }
        JsonObject booking = findBooking(company, customer, id);
        if (booking.has("saleId") && !booking.get("saleId").isJsonNull()) {
            throw new ApiError(409, "40903", "Cette réservation est payée, elle ne peut pas être annulée en ligne. Veuillez contacter l'établissement.");
        }
        company.bookings.remove(booking);
    }

    ////////////////////////////// Sales and payment //////////////////////////////

    public synchronized JsonObject saveTransaction(Company company, JsonObject customer, JsonObject saleCollection) {
        JsonArray sales = saleCollection.getAsJsonArray("sales");
        for (JsonElement element : sales) {
            JsonObject sale = element.getAsJsonObject();
            checkStock(company, sale);
            if (payIn(customer, sale, () -> storeSale(company, customer, sale, null))) storeSale(company, customer, sale, null);
        }
        return saleCollection;
    }

    /**
     * A card pre-registration for the customer's own account.
     */
    public synchronized JsonObject getCardRegistration(JsonObject customer, long customerId, String serverUrl) {
        if (customerId != lng(customer, "id")) throw new ApiError(403, "40300", "Ce compte n'est pas le vôtre.");
        String id = String.valueOf(nextId++);
        cardRegistrations.put(id, customerId);
        JsonObject registration = new JsonObject();
        registration.addProperty("id", id);
        registration.addProperty("cardRegistrationURL", serverUrl + "/cardregistrations/" + id);
        registration.addProperty("preregistrationData", UUID.randomUUID().toString().replace("-", ""));
        registration.addProperty("accessKey", UUID.randomUUID().toString().replace("-", ""));
        return registration;
    }

    ////////////////////////////// Reviews //////////////////////////////

    /**
     * All posts of the establishment, newest first, with their moderation state.
     */
    public synchronized JsonArray getAllPosts(Company company) {
        return sortedPosts(company, null);
    }

    public synchronized JsonArray getCustomerPosts(Company company, JsonObject customer) {
        return sortedPosts(company, lng(customer, "id"));
    }

    /**
     * Stores a post of the customer, published at once when the establishment validates posts
     * automatically, otherwise waiting for its validation.
     */
    public synchronized JsonObject setCustomerPost(Company company, JsonObject customer, JsonObject post, String serverUrl) {
        int rating = post.has("rating") ? post.get("rating").getAsInt() : 0;
        if (rating < 1 || rating > 5) throw new ApiError(400, "40000", "La note doit aller de 1 à 5.");
        JsonObject stored = new JsonObject();
        stored.addProperty("id", nextId++);
        stored.addProperty("rating", rating);
        stored.addProperty("title", str(post, "title"));
        stored.addProperty("text", str(post, "text"));
        stored.addProperty("customerId", lng(customer, "id"));
        stored.addProperty("customerFirstName", str(customer, "firstName"));
        stored.addProperty("proAuthPublish", attributeTrue(company, "website", "autoValidateCustomerPost"));
        stored.addProperty("timeCreated", System.currentTimeMillis());
        if (post.has("companyImageId") && !post.get("companyImageId").isJsonNull()) {
            long imageId = post.get("companyImageId").getAsLong();
            getImage(imageId);
            stored.addProperty("companyImageId", imageId);
            stored.addProperty("companyImageUrl", serverUrl + "/images/" + imageId);
        }
        company.posts.add(stored);
        return stored;
    }

    /**
     * Stores an uploaded picture; it is then served at images/{id}.
     */
    public synchronized JsonObject uploadImage(byte[] bytes, String contentType) {
        if (bytes == null || bytes.length == 0) throw new ApiError(400, "40000", "Aucune image reçue.");
        long id = nextId++;
        images.put(id, new Image(bytes, contentType == null ? "image/jpeg" : contentType));
        JsonObject entity = new JsonObject();
        entity.addProperty("id", id);
        return entity;
    }

    ////////////////////////////// Devices //////////////////////////////

    /**
     * Stores the device info under its push token, replacing an earlier one but keeping the
     * customer already linked to it.
     */
    public synchronized JsonObject postDeviceInfo(Company company, JsonObject deviceInfo) {
        String token = str(deviceInfo, "token");
        if (token == null || token.isEmpty()) throw new ApiError(400, "40000", "Jeton manquant.");
        JsonObject stored = deviceInfo.deepCopy();
        JsonObject previous = devices.get(token);
        if ((!stored.has("customerId") || stored.get("customerId").isJsonNull()) && previous != null && previous.has("customerId")) {
            stored.add("customerId", previous.get("customerId"));
        }
        stored.addProperty("companyCode", company.code);
        devices.put(token, stored);
        return new JsonObject();
    }

    public synchronized JsonObject setCustomerForToken(Company company, JsonObject deviceInfo) {
        String token = str(deviceInfo, "token");
        if (token == null || token.isEmpty()) throw new ApiError(400, "40000", "Jeton manquant.");
        long customerId = lng(deviceInfo, "customerId");
        findCustomer(company, customerId);
        JsonObject stored = devices.containsKey(token) ? devices.get(token) : deviceInfo.deepCopy();
        stored.addProperty("customerId", customerId);
        stored.addProperty("companyCode", company.code);
        devices.put(token, stored);
        return new JsonObject();
    }

    public synchronized JsonObject getDeviceInfo(String token) {
        JsonObject device = devices.get(token);
        return device == null ? null : device.deepCopy();
    }

    ////////////////////////////// Sales (inside) //////////////////////////////

    /**
     * The pay-in of a sale: nothing to pay when its price is 0; otherwise its card payments, on
     * cards registered through a pre-registration this server handed to the customer, which
     * succeed only when StubServer.setPayInPaid(true) was called. Sets sale.resultPayIn and
     * answers whether the sale is paid. In 3-D Secure mode (setSecureMode) a card pay-in is
     * "CREATED" with the secureModeRedirectURL of its authentication page, and store runs only
     * once that authentication succeeds (completeSecurePayIn).
     */
    private boolean payIn(JsonObject customer, JsonObject sale, Runnable store) {
        JsonArray payments = array(sale, "payments");
        boolean cardsKnown = payments.size() > 0;
        for (JsonElement payment : payments) {
            Long owner = cardRegistrations.get(str(payment.getAsJsonObject(), "cardRegistrationId"));
            cardsKnown &= owner != null && owner == lng(customer, "id");
        }
        boolean free = f(sale, "price") <= 0.001f;
        sale.add("resultPayIn", new JsonObject());
        if (!free && cardsKnown && secureMode) {
            String id = String.valueOf(nextId++);
            securePayIns.put(id, () -> {
                setPaid(sale, true);
                store.run();
            });
            sale.getAsJsonObject("resultPayIn").addProperty("status", "CREATED");
            sale.getAsJsonObject("resultPayIn").addProperty("secureModeRedirectURL", "${server}/3dsecure/" + id);
            return false;
        }
        return setPaid(sale, free || (cardsKnown && StubServer.isPayInPaid()));
    }

    private static boolean setPaid(JsonObject sale, boolean paid) {
        sale.getAsJsonObject("resultPayIn").addProperty("status", paid ? "SUCCEEDED" : "FAILED");
        // "soldProcess" / "advanceProcess" wait for the payment: once paid they become "sold" /
        // "advance".
        String status = str(sale, "status");
        if (paid && status != null && status.endsWith("Process")) {
            sale.addProperty("status", status.substring(0, status.length() - "Process".length()));
        }
        return paid;
    }

    public synchronized void setSecureMode(boolean secureMode) {
        this.secureMode = secureMode;
    }

    /**
     * The end of the 3-D Secure authentication of a pay-in waiting for it: paid when
     * StubServer.setPayInPaid(true) was called, and then its sale (and booking) stored. Answers
     * whether it was paid; an unknown or finished pay-in is refused.
     */
    public synchronized boolean completeSecurePayIn(String id) {
        Runnable store = securePayIns.remove(id);
        if (store == null) throw new ApiError(404, "40404", "Paiement inconnu.");
        if (StubServer.isPayInPaid()) store.run();
        return StubServer.isPayInPaid();
    }

    public synchronized boolean isSecurePayInWaiting(String id) {
        return securePayIns.containsKey(id);
    }

    private void checkStock(Company company, JsonObject sale) {
        for (JsonElement element : array(sale, "saleProducts")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = findItem(company, 103, "products", lng(line, "internalId"));
            if (product == null || !product.has("stock") || product.get("stock").isJsonNull()) continue;
            int quantity = line.has("quantity") && !line.get("quantity").isJsonNull() ? line.get("quantity").getAsInt() : 1;
            if (product.get("stock").getAsInt() < quantity) {
                throw new ApiError(409, "40904", "Stock insuffisant pour " + str(product, "label") + ".");
            }
        }
    }

    /**
     * Stores a paid sale: ids for it and its lines, the products taken from the stock, the cures
     * bought given as sessions, new loyalty cards started and the points of the card used.
     */
    private void storeSale(Company company, JsonObject customer, JsonObject sale, Long bookingId) {
        normalizeSale(sale);
        long saleId = nextId++;
        sale.addProperty("id", saleId);
        sale.addProperty("saleNumber", company.nextSaleNumber++);
        // A sale delivered to an address keeps the contact and address the customer gave for it.
        JsonObject given = sale.get("customer") instanceof JsonObject ? sale.getAsJsonObject("customer") : new JsonObject();
        JsonObject saleCustomer = publicCustomer(customer);
        for (String field : new String[]{"lastName", "firstName", "email", "phone", "address1", "address2", "postCode", "city"}) {
            if ("address".equals(str(sale, "delivery")) && given.has(field)) saleCustomer.add(field, given.get(field));
        }
        sale.add("customer", saleCustomer);
        if (!sale.has("dayId") || sale.get("dayId").isJsonNull()) {
            sale.addProperty("dayId", Long.parseLong(LocalDate.now(PARIS).format(DAY_ID)));
        }
        if (bookingId != null) sale.addProperty("bookingId", bookingId);
        for (String list : new String[]{"saleServices", "saleProducts", "saleCures", "loyaltyCardItems", "giftItems"}) {
            for (JsonElement element : sale.getAsJsonArray(list)) {
                element.getAsJsonObject().addProperty("id", nextId++);
                element.getAsJsonObject().addProperty("saleId", saleId);
            }
        }
        for (JsonElement element : sale.getAsJsonArray("saleProducts")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = findItem(company, 103, "products", lng(line, "internalId"));
            if (product == null || !product.has("stock") || product.get("stock").isJsonNull()) continue;
            int quantity = line.has("quantity") && !line.get("quantity").isJsonNull() ? line.get("quantity").getAsInt() : 1;
            product.addProperty("stock", product.get("stock").getAsInt() - quantity);
        }
        for (JsonElement element : sale.getAsJsonArray("saleCures")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject cure = findItem(company, 104, "cures", lng(line, "internalId"));
            if (cure == null) continue;
            int quantity = line.has("quantity") && !line.get("quantity").isJsonNull() ? Math.max(1, line.get("quantity").getAsInt()) : 1;
            JsonObject cureItem = new JsonObject();
            cureItem.addProperty("id", nextId++);
            cureItem.addProperty("cureId", lng(cure, "id"));
            cureItem.addProperty("customerId", lng(customer, "id"));
            JsonArray sessions = new JsonArray();
            for (JsonElement cts : array(cure, "cureToServices")) {
                JsonObject session = new JsonObject();
                session.addProperty("serviceId", lng(cts.getAsJsonObject(), "serviceId"));
                session.addProperty("quantity", cts.getAsJsonObject().get("quantity").getAsInt() * quantity);
                sessions.add(session);
            }
            cureItem.add("cureItemToServices", sessions);
            company.cureItems.add(cureItem);
        }
        for (JsonElement element : sale.getAsJsonArray("loyaltyCardItems")) {
            JsonObject card = element.getAsJsonObject();
            card.addProperty("pts", 0);
            card.addProperty("isUsed", false);
            card.addProperty("isDeleted", false);
            if (!card.has("validityDate") || card.get("validityDate").isJsonNull()) {
                card.addProperty("validityDate", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
            }
        }
        for (JsonElement element : sale.getAsJsonArray("giftItems")) {
            JsonObject giftItem = element.getAsJsonObject();
            giftItem.addProperty("code", "CADEAU-" + lng(giftItem, "id"));
            giftItem.addProperty("isUsed", false);
            giftItem.addProperty("isCanceled", false);
            // The app sends the picture's url from its first slash on ("//host/images/12", or a
            // path); it is answered as a full url.
            String imageUrl = str(giftItem, "imageUrl");
            if (imageUrl != null && imageUrl.startsWith("//")) giftItem.addProperty("imageUrl", "http:" + imageUrl);
            else if (imageUrl != null && imageUrl.startsWith("/")) giftItem.addProperty("imageUrl", "${server}" + imageUrl);
        }
        // The customer's card used by this sale: a reached goal is spent, then the sale's points
        // are added.
        if (sale.has("loyaltyCardItemId") && !sale.get("loyaltyCardItemId").isJsonNull()) {
            JsonObject card = findCustomerCard(company, lng(customer, "id"), lng(sale, "loyaltyCardItemId"));
            if (card != null) {
                long pts = lng(card, "pts");
                if (!"subs".equals(str(card, "type")) && pts >= lng(card, "goalPts")) pts -= lng(card, "goalPts");
                card.addProperty("pts", pts + (sale.has("loyaltyPts") ? sale.get("loyaltyPts").getAsLong() : 0));
            }
        }
        company.sales.add(sale);
    }

    /**
     * Services booked at price 0 use a session of the customer's cures that cover them.
     */
    private void useCureSessions(Company company, JsonObject customer, JsonObject booking) {
        for (JsonElement element : array(booking, "bookingServices")) {
            JsonObject bookingService = element.getAsJsonObject();
            if (f(bookingService, "price") > 0.001f) continue;
            long serviceId = lng(bookingService, "serviceId");
            boolean used = false;
            for (JsonObject cureItem : company.cureItems) {
                if (used || lng(cureItem, "customerId") != lng(customer, "id")) continue;
                for (JsonElement session : array(cureItem, "cureItemToServices")) {
                    JsonObject s = session.getAsJsonObject();
                    if (lng(s, "serviceId") == serviceId && s.get("quantity").getAsInt() > 0) {
                        s.addProperty("quantity", s.get("quantity").getAsInt() - 1);
                        bookingService.addProperty("cureItemToServiceUsage", String.valueOf(lng(cureItem, "id")));
                        used = true;
                        break;
                    }
                }
            }
        }
    }

    private JsonObject findCustomerCard(Company company, long customerId, long cardId) {
        for (JsonObject sale : company.sales) {
            if (customerId != lng(sale.getAsJsonObject("customer"), "id")) continue;
            for (JsonElement card : sale.getAsJsonArray("loyaltyCardItems")) {
                if (lng(card.getAsJsonObject(), "id") == cardId) return card.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Every sale has its five lists, empty when it has none of those lines.
     */
    private static void normalizeSale(JsonObject sale) {
        for (String list : new String[]{"saleServices", "saleProducts", "saleCures", "loyaltyCardItems", "giftItems"}) {
            if (!sale.has(list) || !sale.get(list).isJsonArray()) sale.add(list, new JsonArray());
        }
    }

    ////////////////////////////// Booking (inside) //////////////////////////////

    /**
     * Each service of the booking must be within the opening hours and its member of staff free
     * (the booking with id exceptId aside).
     */
    private void checkBookingFree(Company company, JsonObject booking, Long exceptId) {
        LocalDate day = LocalDate.parse(String.valueOf(lng(booking, "dayId")), DAY_ID);
        JsonArray bookingServices = array(booking, "bookingServices");
        if (bookingServices.size() == 0) throw new ApiError(400, "40000", "La réservation n'a aucune prestation.");
        if (!day.atStartOfDay().plusMinutes(minutes(booking.getAsJsonObject("period").getAsJsonObject("start"))).isAfter(LocalDateTime.now(PARIS))) {
            throw new ApiError(409, "40902", "Ce créneau n'est plus disponible.");
        }
        for (JsonElement element : bookingServices) {
            JsonObject bookingService = element.getAsJsonObject();
            int start = minutes(bookingService.getAsJsonObject("period").getAsJsonObject("start"));
            int end = minutes(bookingService.getAsJsonObject("period").getAsJsonObject("end"));
            boolean open = false;
            for (int[] opening : openingPeriods(company, day)) open |= opening[0] <= start && end <= opening[1];
            JsonObject member = findStaff(company, hrOf(bookingService));
            if (!open || member == null || !worksOn(member, day) || !isFree(company, member, day, start, end, exceptId)) {
                throw new ApiError(409, "40902", "Ce créneau n'est plus disponible.");
            }
        }
    }

    private JsonObject findBooking(Company company, JsonObject customer, long id) {
        for (JsonObject booking : company.bookings) {
            if (lng(booking, "id") == id && lng(booking.getAsJsonObject("customer"), "id") == lng(customer, "id")) return booking;
        }
        throw new ApiError(404, "40403", "Réservation inconnue.");
    }

    private List<JsonObject> ableStaff(Company company, List<Long> serviceIds, Long hrId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array(company.data, "staff")) {
            JsonObject member = element.getAsJsonObject();
            if (hrId != null && hrId != lng(member, "id")) continue;
            if (longs(member.getAsJsonArray("serviceIds")).containsAll(serviceIds)) result.add(member);
        }
        return result;
    }

    private JsonObject freeStaff(Company company, List<JsonObject> staff, LocalDate day, int start, int end, Long exceptId) {
        for (JsonObject member : staff) {
            if (worksOn(member, day) && isFree(company, member, day, start, end, exceptId)) return member;
        }
        return null;
    }

    private static boolean worksOn(JsonObject member, LocalDate day) {
        return !member.has("weekdays") || longs(member.getAsJsonArray("weekdays")).contains((long) day.getDayOfWeek().getValue());
    }

    private boolean isFree(Company company, JsonObject member, LocalDate day, int start, int end, Long exceptId) {
        for (int[] busy : busyPeriods(company, member, day, exceptId)) {
            if (busy[0] < end && start < busy[1]) return false;
        }
        return true;
    }

    /**
     * The periods the member of staff spends on stored bookings that day.
     */
    private List<int[]> busyPeriods(Company company, JsonObject member, LocalDate day, Long exceptId) {
        long dayId = Long.parseLong(day.format(DAY_ID));
        List<int[]> busy = new ArrayList<>();
        for (JsonObject booking : company.bookings) {
            if (lng(booking, "dayId") != dayId || (exceptId != null && exceptId == lng(booking, "id"))) continue;
            for (JsonElement element : array(booking, "bookingServices")) {
                JsonObject bookingService = element.getAsJsonObject();
                Long hr = hrOf(bookingService);
                if (hr != null && hr == lng(member, "id")) {
                    busy.add(new int[]{minutes(bookingService.getAsJsonObject("period").getAsJsonObject("start")),
                            minutes(bookingService.getAsJsonObject("period").getAsJsonObject("end"))});
                }
            }
        }
        return busy;
    }

    /**
     * The member's free periods of the day: its opening hours less its bookings.
     */
    private JsonArray freePeriods(Company company, JsonObject member, LocalDate day) {
        List<int[]> free = new ArrayList<>(openingPeriods(company, day));
        for (int[] busy : busyPeriods(company, member, day, null)) {
            List<int[]> next = new ArrayList<>();
            for (int[] p : free) {
                if (busy[1] <= p[0] || p[1] <= busy[0]) {
                    next.add(p);
                    continue;
                }
                if (p[0] < busy[0]) next.add(new int[]{p[0], busy[0]});
                if (busy[1] < p[1]) next.add(new int[]{busy[1], p[1]});
            }
            free = next;
        }
        JsonArray result = new JsonArray();
        for (int[] p : free) result.add(period(p[0], p[1]));
        return result;
    }

    private static Long hrOf(JsonObject bookingService) {
        JsonElement dayHr = bookingService.get("dayHr");
        if (dayHr == null || !dayHr.isJsonObject()) return null;
        JsonElement hr = dayHr.getAsJsonObject().get("humanResourceId");
        return hr == null || hr.isJsonNull() ? null : hr.getAsLong();
    }

    private JsonObject findStaff(Company company, Long id) {
        if (id == null) return null;
        for (JsonElement element : array(company.data, "staff")) {
            if (lng(element.getAsJsonObject(), "id") == id) return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * The opening periods of the day, in minutes: openingHours maps the ISO day of week (1 =
     * Monday) to periods such as "09:30-12:30".
     */
    private static List<int[]> openingPeriods(Company company, LocalDate day) {
        List<int[]> periods = new ArrayList<>();
        for (JsonElement element : array(company.data.getAsJsonObject("openingHours"), String.valueOf(day.getDayOfWeek().getValue()))) {
            String[] bounds = element.getAsString().split("-");
            periods.add(new int[]{hhmm(bounds[0]), hhmm(bounds[1])});
        }
        return periods;
    }

    /**
     * The discount of a slot starting at that time: the greatest of the time discounts covering it.
     */
    private static float timeDiscount(Company company, LocalDate day, int start) {
        float discount = 0;
        for (JsonElement element : array(company.data, "timeDiscounts")) {
            JsonObject rule = element.getAsJsonObject();
            if (rule.get("weekday").getAsInt() == day.getDayOfWeek().getValue()
                    && hhmm(str(rule, "start")) <= start && start < hhmm(str(rule, "end"))) {
                discount = Math.max(discount, f(rule, "discountPercent"));
            }
        }
        return discount;
    }

    private List<JsonObject> findServices(Company company, List<Long> serviceIds) {
        List<JsonObject> services = new ArrayList<>();
        for (Long id : serviceIds) {
            JsonObject service = findItem(company, 101, "services", id);
            if (service == null) throw new ApiError(404, "40402", "Prestation inconnue : " + id);
            services.add(service);
        }
        return services;
    }

    private static int totalDuration(List<JsonObject> services) {
        int duration = 0;
        for (JsonObject service : services) duration += service.get("duration").getAsInt();
        return duration;
    }

    private static float finalPrice(JsonObject item) {
        return bool(item, "hasInternetPrice") ? f(item, "internetPrice") : f(item, "price");
    }

    private static float internetDiscount(JsonObject item) {
        float price = f(item, "price");
        return price <= 0 ? 0 : round(100 * (price - finalPrice(item)) / price);
    }

    private static float applyDiscount(float price, float discount) {
        return price * (1 - discount / 100);
    }

    private static LocalDateTime startOf(JsonObject booking) {
        LocalDate day = LocalDate.parse(String.valueOf(lng(booking, "dayId")), DAY_ID);
        return day.atStartOfDay().plusMinutes(minutes(booking.getAsJsonObject("period").getAsJsonObject("start")));
    }

    ////////////////////////////// Catalogue and customers (inside) //////////////////////////////

    /**
     * The item with this id in the catalogue tree of the type, hidden ones included.
     */
    private JsonObject findItem(Company company, int type, String list, Long id) {
        if (id == null) return null;
        JsonObject categories = company.data.getAsJsonObject("categories");
        return categories.has(String.valueOf(type)) ? findItem(categories.getAsJsonObject(String.valueOf(type)), list, id) : null;
    }

    private static JsonObject findItem(JsonObject category, String list, long id) {
        for (JsonElement item : array(category, list)) {
            if (lng(item.getAsJsonObject(), "id") == id) return item.getAsJsonObject();
        }
        for (JsonElement sub : array(category, "categories")) {
            JsonObject found = findItem(sub.getAsJsonObject(), list, id);
            if (found != null) return found;
        }
        return null;
    }

    private JsonObject findVat(Company company, String code) {
        for (JsonElement vat : getVats(company)) {
            if (str(vat.getAsJsonObject(), "code").equals(code)) return vat.getAsJsonObject();
        }
        return getVats(company).get(0).getAsJsonObject();
    }

    private static boolean attributeTrue(Company company, String appInfoCode, String attribute) {
        for (JsonElement appInfo : array(company.data, "appInfos")) {
            if (!appInfoCode.equals(str(appInfo.getAsJsonObject(), "code"))) continue;
            for (JsonElement a : array(appInfo.getAsJsonObject(), "appAttributes")) {
                if (attribute.equals(str(a.getAsJsonObject(), "code"))) return "true".equals(str(a.getAsJsonObject(), "value"));
            }
        }
        return false;
    }

    private JsonObject findCustomer(Company company, long id) {
        for (JsonObject customer : company.customers) {
            if (lng(customer, "id") == id) return customer;
        }
        throw new ApiError(404, "40404", "Client inconnu : " + id);
    }

    private static JsonObject findCustomerByEmail(Company company, String email) {
        if (email == null) return null;
        for (JsonObject customer : company.customers) {
            if (email.trim().equalsIgnoreCase(str(customer, "email"))) return customer;
        }
        return null;
    }

    private JsonObject newToken(Company company, JsonObject customer) {
        String token = UUID.randomUUID().toString();
        company.tokens.put(token, lng(customer, "id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("customerId", lng(customer, "id"));
        answer.addProperty("companyCode", company.code);
        return answer;
    }

    private static void copyCustomerFields(JsonObject from, JsonObject to) {
        for (String field : new String[]{"lastName", "firstName", "email", "phone", "birthDate", "address1", "address2", "postCode", "city", "isCGVAccepted"}) {
            if (from.has(field)) to.add(field, from.get(field));
        }
    }

    private static void checkSameCustomer(JsonObject customer, JsonElement id) {
        if (id != null && !id.isJsonNull() && id.getAsLong() != lng(customer, "id")) {
            throw new ApiError(403, "40300", "Ce compte n'est pas le vôtre.");
        }
    }

    /**
     * The customer as the app sees it: without its password.
     */
    private static JsonObject publicCustomer(JsonObject customer) {
        JsonObject copy = customer.deepCopy();
        copy.remove(PASSWORD);
        copy.remove("isCGVAccepted");
        return copy;
    }

    private static JsonObject idOf(JsonObject customer) {
        JsonObject entity = new JsonObject();
        entity.addProperty("id", lng(customer, "id"));
        return entity;
    }

    private static int sessionsLeft(JsonObject cureItem) {
        int left = 0;
        for (JsonElement session : array(cureItem, "cureItemToServices")) left += session.getAsJsonObject().get("quantity").getAsInt();
        return left;
    }

    private JsonArray sortedPosts(Company company, Long customerId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : company.posts) {
            if (customerId == null || customerId == lng(post, "customerId")) posts.add(post);
        }
        posts.sort(Comparator.comparing((JsonObject p) -> lng(p, "timeCreated")).reversed());
        return toArray(posts);
    }

    ////////////////////////////// Data file dates //////////////////////////////

    /**
     * Dates of the data file are relative to the start: "weekOffset" and "weekday" (1 = Monday)
     * give a dayId in that week from this one, "validityInDays" a validityDate that many days
     * from now, "createdDaysAgo" a timeCreated.
     */
    private static void resolveDates(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) resolveDates(child);
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("weekOffset")) {
                LocalDate day = LocalDate.now(PARIS).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                        .plusWeeks(object.remove("weekOffset").getAsInt())
                        .plusDays(object.remove("weekday").getAsInt() - 1);
                object.addProperty("dayId", Long.parseLong(day.format(DAY_ID)));
            }
            if (object.has("validityInDays")) {
                object.addProperty("validityDate", System.currentTimeMillis() + object.remove("validityInDays").getAsLong() * 24 * 3600 * 1000);
            }
            if (object.has("createdDaysAgo")) {
                object.addProperty("timeCreated", System.currentTimeMillis() - object.remove("createdDaysAgo").getAsLong() * 24 * 3600 * 1000);
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) resolveDates(entry.getValue());
        }
    }

    ////////////////////////////// Placeholder images //////////////////////////////

    /**
     * A PNG of one colour ("#RRGGBB").
     */
    static byte[] png(int width, int height, String color) {
        int rgb = Integer.parseInt(color.substring(1), 16);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8; // bit depth
        header[9] = 2; // truecolour RGB
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }

    ////////////////////////////// JSON helpers //////////////////////////////

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long lng(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    static float f(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsFloat();
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || !value.isJsonArray() ? new JsonArray() : value.getAsJsonArray();
    }

    static List<Long> longs(JsonArray array) {
        List<Long> result = new ArrayList<>();
        if (array != null) for (JsonElement element : array) result.add(element.getAsLong());
        return result;
    }

    private static JsonArray toArray(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) array.add(object);
        return array;
    }

    private static int indexOf(JsonArray array, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(value)) return i;
        }
        throw new IllegalArgumentException("No param entry for the company " + value);
    }

    private static int hhmm(String text) {
        String[] parts = text.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static int minutes(JsonObject time) {
        return time.get("hour").getAsInt() * 60 + time.get("minute").getAsInt();
    }

    private static JsonObject time(int minutes) {
        JsonObject time = new JsonObject();
        time.addProperty("hour", minutes / 60);
        time.addProperty("minute", minutes % 60);
        return time;
    }

    private static JsonObject period(int start, int end) {
        JsonObject period = new JsonObject();
        period.add("start", time(start));
        period.add("end", time(end));
        return period;
    }

    private static float round(float value) {
        return Math.round(value * 100) / 100f;
    }
}
