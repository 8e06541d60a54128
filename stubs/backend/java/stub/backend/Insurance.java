// Stand-in for the app's HTTPS backend: insurance business. Quotes are priced from the kinds the
// app sends and the company rates of data.json, one quote task per company; orders are made from a
// quote task, paid orders become policies; idle days (qting) are kept per policy; coupons, credits,
// wallet transactions, withdrawals and the latest bank card follow from what was stored.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendServer.*;

public class Insurance {
    private static final long DAY = 24L * 3600 * 1000;
    private final BackendServer s;
    private final Catalog catalog;

    Insurance(BackendServer s) {
        this.s = s;
        this.catalog = new Catalog(s);
    }

    void register(Map<String, Handler> r) {
        // ---- quotes ----
        r.put("/quotes/create/new", this::createQuote);
        r.put("/quotes/show", c -> {
            JSONObject q = ownQuote(c);
            JSONObject out = (JSONObject) q.clone();
            out.put("quoteTasks", s.store.by("quoteTask", "quoteId", q.getString("quoteId")));
            return out;
        });
        r.put("/quotes/show/detail", c -> ownTask(c, c.str("quoteTaskId")));
        r.put("/quotes/delete", c -> {
            JSONObject q = ownQuote(c);
            for (JSONObject t : s.store.by("quoteTask", "quoteId", q.getString("quoteId")))
                s.store.remove("quoteTask", t.getString("quoteTaskId"));
            return s.store.remove("quote", q.getString("quoteId"));
        });
        r.put("/quotes/calculate/dayprofit", c -> {
            JSONObject t = ownTask(c, c.str("quoteTaskId"));
            double coupons = 0;
            for (Object o : c.array("coupons")) coupons += ((JSONObject) o).getDoubleValue("couponPrice");
            JSONObject out = new JSONObject(true);
            out.put("dayProfit", round(Math.max(0, t.getDoubleValue("discountPremium") - coupons) / 365));
            return out;
        });
        r.put("/quotes/listandorderList", c -> {
            String userId = c.user().getString("userId");
            return record(s.store.by("quote", "userId", userId),
                    s.store.list("order", o -> userId.equals(o.getString("userId")) && o.getIntValue("status") == 0));
        });
        r.put("/vehicles/quotes_orders/list", c -> {
            JSONObject v = ownVehicle(s, c, c.str("vehicleId"));
            String id = v.getString("vehicleId");
            String qs = c.str("quoteStatus");
            int os = c.integer("orderStatus", 0);
            return record(s.store.list("quote", q -> id.equals(q.getString("vehicleId"))
                            && (qs == null || qs.equals(q.getString("status")))),
                    s.store.list("order", o -> id.equals(o.getString("vehicleId")) && o.getIntValue("status") == os));
        });

        // ---- coupons and credits ----
        r.put("/coupons/code", c -> {
            JSONObject out = new JSONObject(true);
            out.put("couponCode", c.user().getString("couponCode"));
            return out;
        });
        r.put("/coupons/create", c -> {
            JSONObject u = c.user();
            String code = c.need("couponCode").toUpperCase();
            JSONObject owner = s.store.first("user", "couponCode", code);
            if (owner == null) throw error(COUPON_CODE_ERROR, "coupon code is wrong");
            if (owner == u) throw error(COUPON_CODE_OWN, "own coupon code");
            if (!s.store.list("coupon", k -> u.getString("userId").equals(k.getString("userId")) && code.equals(k.getString("couponCode"))).isEmpty())
                throw error(COUPON_CODE_USED, "coupon code used already");
            JSONObject k = grantCoupon(s, u.getString("userId"), s.data.getJSONObject("shareCoupon"));
            k.put("couponCode", code);
            return k;
        });
        r.put("/couponNs/create/register", c -> grantCoupon(s, c.user().getString("userId"), s.data.getJSONObject("registerCoupon")));
        r.put("/couponNs/maybe_high_price", c -> usable(c.user().getString("userId"), Double.MAX_VALUE));
        r.put("/couponNs/high_price", c -> {
            JSONObject t = ownTask(c, c.str("quoteTaskId"));
            double fee = payable(t, c.bool("isCiChecked"));
            return usable(c.user().getString("userId"), fee);
        });
        r.put("/credits/show", c -> {
            String userId = c.user().getString("userId");
            double paid = 0;
            for (JSONObject o : s.store.list("order", o -> userId.equals(o.getString("userId")) && o.getIntValue("status") >= 3 && o.getIntValue("status") <= 4))
                paid += o.getDoubleValue("payFee");
            JSONObject out = new JSONObject(true);
            out.put("credits", (int) paid);
            return out;
        });

        // ---- orders and payment ----
        r.put("/orders/create/check", c -> {
            JSONObject out = new JSONObject(true);
            String insurantId = c.str("insurantIdCard"), ownerId = c.str("ownerIdCard");
            boolean valid = idCard(insurantId) && idCard(ownerId);
            boolean same = valid && insurantId.equalsIgnoreCase(ownerId) && String.valueOf(c.str("insurant")).equals(c.str("owner"));
            out.put("status", !valid ? -1 : same ? 1 : 0);
            return out;
        });
        r.put("/orders/create", this::createOrder);
        r.put("/orders/list", c -> {
            String userId = c.user().getString("userId");
            List<JSONObject> l = s.store.by("order", "userId", userId);
            java.util.Collections.reverse(l);
            int offset = Math.max(0, c.integer("offset", 0));
            int limit = c.integer("limit", l.size());
            return l.subList(Math.min(offset, l.size()), Math.min(l.size(), offset + Math.max(0, limit)));
        });
        r.put("/orders/show", c -> ownOrder(c));
        r.put("/orders/delete", c -> {
            JSONObject o = ownOrder(c);
            int st = o.getIntValue("status");
            if (st != 0 && st != 5 && st != 6 && st != 10) throw error(ORDER_NOT_PAID, "order can not be deleted");
            return s.store.remove("order", o.getString("orderId"));
        });
        r.put("/payment/pay", this::pay);
        r.put("/ins_policies/list", c -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : s.store.by("policy", "userId", c.user().getString("userId"))) {
                JSONObject pv = policyView(p);
                // a list row shows its period as biStartDate - biEndDate: a compulsory-only policy's own dates
                if (pv.get("biStartDate") == null) {
                    pv.put("biStartDate", pv.get("ciStartDate"));
                    pv.put("biEndDate", pv.get("ciEndDate"));
                }
                out.add(pv);
            }
            return out;
        });
        r.put("/ins_policies/show", c -> {
            JSONObject p = s.store.get("policy", c.str("policyId"));
            if (p == null || !p.getString("userId").equals(c.user().getString("userId"))) throw error(ORDER_EMPTY, "no such policy");
            return policyView(p);
        });

        // ---- idle days (qting) ----
        r.put("/qting/show/batch", c -> {
            JSONObject v = ownVehicle(s, c, c.str("vehicleId"));
            return batch(v, c.integer("policyYear", 0));
        });
        r.put("/qting/update/batch", this::updateQting);

        // ---- wallet ----
        r.put("/wallets/show", c -> wallet(c.user()));
        r.put("/wallets/isablewithdraw", c -> {
            JSONObject u = c.user();
            double balance = wallet(u).getDoubleValue("balance");
            JSONObject out = new JSONObject(true);
            boolean pwd = s.auth.view(u).getIntValue("status") == 1;
            out.put("isAbleWithdraw", balance > 0 && pwd ? 1 : 0);
            out.put("message", !pwd ? "请先设置登录密码" : balance > 0 ? null : "余额不足，暂不能提现");
            return out;
        });
        r.put("/wallets/transactions", c -> {
            List<JSONObject> l = transactions(c.user().getString("userId"));
            int offset = Math.max(0, c.integer("offset", 0));
            int limit = c.integer("limit", 10);
            JSONObject out = new JSONObject(true);
            out.put("total", l.size());
            out.put("transactions", new ArrayList<>(l.subList(Math.min(offset, l.size()), Math.min(l.size(), offset + Math.max(0, limit)))));
            return out;
        });
        r.put("/wallets/transactions/search", c -> {
            JSONObject u = c.user();
            long start = (long) c.number("startDate", 0), end = (long) c.number("endDate", 0);
            List<JSONObject> l = s.store.list("transaction", t -> u.getString("userId").equals(t.getString("userId"))
                    && (start == 0 || t.getLongValue("transactionTime") > start)
                    && (end == 0 || t.getLongValue("transactionTime") < end));
            java.util.Collections.reverse(l);
            int limit = c.integer("limit", l.size());
            JSONObject out = c.integer("isWithWalletInfo", 0) == 1 ? wallet(u) : new JSONObject(true);
            out.put("transactions", new ArrayList<>(l.subList(0, Math.min(l.size(), limit))));
            return out;
        });
        r.put("/bankcards/latest", c -> {
            JSONObject u = c.user();
            JSONObject card = s.store.first("bankcard", "userId", u.getString("userId"));
            JSONObject out = card != null ? (JSONObject) card.clone() : new JSONObject(true);
            out.putIfAbsent("owner", u.getString("name"));
            out.putIfAbsent("mobile", u.getString("mobile"));
            out.put("realNameAuth", u.getIntValue("realNameAuth"));
            return out;
        });
        r.put("/wallets/withdraw/pwd", c -> {
            JSONObject u = c.user();
            s.auth.checkPassword(u, c.str("password"), WITHDRAW_PWD_ERROR);
            double money = c.number("money", 0);
            if (money <= 0) throw error(PARAM_FORMAT, "money");
            if (money > wallet(u).getDoubleValue("balance") + 1e-9) throw error(WALLET_NO_ENOUGH, "balance is not enough");
            JSONObject card = s.store.first("bankcard", "userId", u.getString("userId"));
            if (card == null) card = s.store.create("bankcard", "bankcardId", new JSONObject(true));
            card.put("userId", u.getString("userId"));
            card.put("owner", c.need("owner"));
            card.put("mobile", c.str("mobile"));
            card.put("bankName", c.need("bankName"));
            card.put("bankAccount", c.need("bankAccount"));
            List<JSONObject> banks = Catalog.filter(s.data.getJSONArray("banks"), b -> b.getString("bankName").equals(c.str("bankName")));
            card.put("bankId", banks.isEmpty() ? null : banks.get(0).getString("bankId"));
            return transaction(s, u.getString("userId"), money, "-", "提现", "提现至" + c.str("bankName"), 2);
        });
        r.put("/users/logicstatus", c -> {
            String userId = c.user().getString("userId");
            JSONObject out = new JSONObject(true);
            out.put("userId", userId);
            List<JSONObject> vs = s.store.by("vehicle", "userId", userId);
            out.put("existsVehicleChecking", any(vs, "status", 0, 3));
            out.put("existsVehicleFail", any(vs, "status", -1));
            out.put("existsVehiclePass", any(vs, "status", 1));
            List<JSONObject> qs = s.store.by("quote", "userId", userId);
            out.put("existsQuoteSuccess", any(qs, "status", 0));
            out.put("existsQuoteRunning", any(qs, "status", 1, 5));
            out.put("existsQuoteFail", any(qs, "status", -1));
            List<JSONObject> os = s.store.by("order", "userId", userId);
            out.put("existsOrdersDone", any(os, "status", 4));
            out.put("existsOrdersTrading", any(os, "status", 3));
            out.put("existsOrderNoPaid", any(os, "status", 0));
            return out;
        });
    }

    // ---------------------------------------------------------------- quotes

    private Object createQuote(Call c) {
        JSONObject u = c.user();
        JSONObject v = ownVehicle(s, c, c.str("vehicleId"));
        JSONArray kinds = c.array("insItemKinds");
        if (kinds.isEmpty()) throw error(QUOTE_ITEMS_EMPTY, "no insurance kinds");
        String region = c.str("regionId") != null ? c.str("regionId") : v.getString("regionId");
        JSONObject product = new JSONObject(true);
        product.put("insProductId", c.str("insProductId"));
        product.put("name", c.str("insProductName") != null ? c.str("insProductName") : "自定义方案");
        product.put("regionId", region);
        JSONObject q = new JSONObject(true);
        q.put("userId", u.getString("userId"));
        q.put("vehicleId", v.getString("vehicleId"));
        q.put("vehicle", vehicleView(s, v));
        q.put("insProduct", product);
        q.put("status", 0);
        q.put("subStatus", 0);
        q.put("countdown", 0);
        q.put("createdDate", System.currentTimeMillis());
        s.store.create("quote", "quoteId", q);
        long start = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long end = LocalDate.now().plusDays(1).plusYears(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1000;
        int n = 0;
        for (JSONObject ic : catalog.companies(region)) {
            double rate = ic.getDoubleValue("rate");
            JSONObject t = new JSONObject(true);
            t.put("quoteId", q.getString("quoteId"));
            t.put("userId", u.getString("userId"));
            t.put("vehicle", q.get("vehicle"));
            JSONObject company = new JSONObject(true);
            company.put("insCompanyId", ic.getString("insCompanyId"));
            company.put("name", ic.getString("name"));
            company.put("logo", ic.getString("logo"));
            t.put("insCompany", company);
            t.put("insCompanyDesc", ic.getString("description"));
            JSONArray items = new JSONArray();
            double bi = 0, ci = 0, nonDed = 0;
            for (Object o : kinds) {
                JSONObject sent = (JSONObject) o;
                JSONObject k = catalog.kind(sent.getString("insItemKindId"));
                // a kind sent with the catalogue's default amount (不投保) is not insured
                if (k == null || k.getJSONObject("defaultOption").getString("value").equals(sent.getString("insAmount"))) continue;
                JSONObject item = (JSONObject) k.clone();
                item.putAll(sent);
                double price = round(k.getDoubleValue("price") * (k.getIntValue("isCi") == 1 ? 1 : rate));
                double nd = Boolean.TRUE.equals(sent.getBoolean("nonDeductible")) ? round(k.getDoubleValue("nonDedPrice") * rate) : 0;
                item.put("price", price);
                item.put("nonDedPrice", nd);
                item.put("sumPrice", round(price + nd));
                item.put("itemLabel", k.getString("name") + (sent.getString("insAmount") != null ? " " + sent.getString("insAmount") : ""));
                items.add(item);
                if (k.getIntValue("isCi") == 1) ci += price;
                else bi += price + nd;
                nonDed += nd;
            }
            if (items.isEmpty()) throw error(QUOTE_ITEMS_EMPTY, "unknown insurance kinds");
            double discount = ic.getDoubleValue("discount");
            double tax = ci > 0 ? s.data.getJSONObject("vehicleRules").getDoubleValue("vehicleTax") : 0;
            t.put("insItemKinds", items);
            t.put("status", 0);
            t.put("biPremium", round(bi));
            t.put("ciPremium", round(ci));
            t.put("taxPrice", tax);
            t.put("nonDedTotalPrice", round(nonDed));
            t.put("totalPrice", round(bi + ci + tax));
            // the app reads discount as the money taken off
            t.put("discount", round(bi * (1 - discount)));
            t.put("discountAmount", round(bi * (1 - discount)));
            t.put("discountPremium", round(bi * discount));
            t.put("isShowDiscountPremium", discount < 1);
            t.put("biStartDate", bi > 0 ? start : 0);
            t.put("biEndDate", bi > 0 ? end : 0);
            t.put("ciStartDate", ci > 0 ? start : 0);
            t.put("ciEndDate", ci > 0 ? end : 0);
            t.put("dayProfit", round(bi * discount / 365));
            s.store.create("quoteTask", "quoteTaskId", t);
            n++;
        }
        q.put("description", n + "家保险公司已报价");
        JSONObject out = new JSONObject(true);
        out.put("status", 0);
        out.put("quoteId", q.getString("quoteId"));
        out.put("isNonWork", 0);
        out.put("description", q.getString("description"));
        return out;
    }

    private static JSONObject record(List<JSONObject> quotes, List<JSONObject> orders) {
        JSONObject out = new JSONObject(true);
        java.util.Collections.reverse(quotes);
        out.put("quoteList", quotes);
        out.put("notPaidOrderList", orders);
        out.put("message", quotes.isEmpty() && orders.isEmpty() ? "暂无报价记录" : null);
        return out;
    }

    private JSONObject ownQuote(Call c) {
        JSONObject q = s.store.get("quote", c.str("quoteId"));
        if (q == null || !q.getString("userId").equals(c.user().getString("userId"))) throw error(QUOTE_EMPTY, "no such quote");
        return q;
    }

    private JSONObject ownTask(Call c, String id) {
        JSONObject t = s.store.get("quoteTask", id);
        if (t == null || !t.getString("userId").equals(c.user().getString("userId"))) throw error(QUOTE_EMPTY, "no such quote task");
        return t;
    }

    static JSONObject ownVehicle(BackendServer s, Call c, String id) {
        JSONObject v = s.store.get("vehicle", id);
        if (v == null || !v.getString("userId").equals(c.user().getString("userId"))) throw error(VEHICLE_ID_EMPTY, "no such vehicle");
        return v;
    }

    /** A vehicle with the exists* flags worked out from its quotes, orders and policies. */
    static JSONObject vehicleView(BackendServer s, JSONObject v) {
        JSONObject out = (JSONObject) v.clone();
        String id = v.getString("vehicleId");
        List<JSONObject> qs = s.store.by("quote", "vehicleId", id);
        List<JSONObject> os = s.store.by("order", "vehicleId", id);
        out.put("existsQuoteSuccess", any(qs, "status", 0));
        out.put("existsQuoteRunning", any(qs, "status", 1, 5));
        out.put("existsQuoteFail", any(qs, "status", -1));
        out.put("existsOrdersNotPaid", any(os, "status", 0));
        out.put("existsOrdersTrading", any(os, "status", 3));
        out.put("existsOrdersDone", any(os, "status", 4));
        out.put("existsBiPolicy", any(s.store.by("policy", "vehicleId", id), "status", 1, 2));
        return out;
    }

    private static int any(List<JSONObject> l, String field, int... values) {
        for (JSONObject o : l)
            for (int v : values)
                if (o.getIntValue(field) == v) return 1;
        return 0;
    }

    // ---------------------------------------------------------------- coupons

    static JSONObject grantCoupon(BackendServer s, String userId, JSONObject tpl) {
        JSONObject k = new JSONObject(true);
        k.put("userId", userId);
        k.put("couponTemplateId", tpl.getString("couponTemplateId"));
        k.put("name", tpl.getString("name"));
        k.put("title", tpl.getString("name"));
        k.put("description", tpl.getString("description"));
        k.put("couponPrice", tpl.getDoubleValue("couponPrice"));
        k.put("discountPrice", tpl.getDoubleValue("couponPrice"));
        k.put("conditionPrice", tpl.getIntValue("conditionPrice"));
        k.put("conditionDesc", "满" + tpl.getIntValue("conditionPrice") + "元可用");
        k.put("status", 0);
        k.put("createdDate", System.currentTimeMillis());
        k.put("effectDate", System.currentTimeMillis());
        k.put("expireDate", System.currentTimeMillis() + tpl.getIntValue("validDays") * DAY);
        return s.store.create("coupon", "couponId", k);
    }

    /** The user's unused, unexpired coupon with the highest price that the fee allows. */
    private JSONObject usable(String userId, double fee) {
        long now = System.currentTimeMillis();
        JSONObject best = null;
        for (JSONObject k : s.store.by("coupon", "userId", userId))
            if (k.getIntValue("status") == 0 && k.getLongValue("expireDate") > now && k.getIntValue("conditionPrice") <= fee
                    && (best == null || k.getDoubleValue("couponPrice") > best.getDoubleValue("couponPrice")))
                best = k;
        JSONObject out = new JSONObject(true);
        List<JSONObject> l = new ArrayList<>();
        if (best != null) l.add(best);
        out.put("couponPrice", best == null ? 0 : best.getDoubleValue("couponPrice"));
        out.put("coupons", l);
        return out;
    }

    private static double payable(JSONObject t, boolean withCi) {
        return t.getDoubleValue("discountPremium") + (withCi ? t.getDoubleValue("ciPremium") + t.getDoubleValue("taxPrice") : 0);
    }

    // ---------------------------------------------------------------- orders

    private Object createOrder(Call c) {
        JSONObject u = c.user();
        JSONObject t = ownTask(c, c.str("quoteTaskId"));
        JSONObject q = s.store.get("quote", t.getString("quoteId"));
        boolean withCi = c.bool("isCheckTaxAndCI");
        double total = round(payable(t, withCi));
        JSONArray coupons = new JSONArray();
        double couponFee = 0;
        for (Object id : c.array("couponIds")) {
            JSONObject k = s.store.get("coupon", String.valueOf(id));
            if (k == null || !u.getString("userId").equals(k.getString("userId")) || k.getIntValue("status") != 0)
                throw error(COUPON_CODE_ERROR, "coupon is not usable");
            coupons.add(k);
            couponFee += k.getDoubleValue("couponPrice");
        }
        JSONObject vehicle = t.getJSONObject("vehicle");
        JSONObject o = new JSONObject(true);
        o.put("userId", u.getString("userId"));
        o.put("orderNo", "OD" + System.currentTimeMillis());
        o.put("orderType", "insurance");
        o.put("quoteId", t.getString("quoteId"));
        o.put("quoteTaskId", t.getString("quoteTaskId"));
        o.put("status", 0);
        o.put("title", vehicle.getString("plateNo") + " 车险");
        o.put("insCompanyName", t.getJSONObject("insCompany").getString("name"));
        o.put("insProductName", q == null ? null : q.getJSONObject("insProduct").getString("name"));
        List<String> names = new ArrayList<>();
        for (Object k : t.getJSONArray("insItemKinds"))
            if (withCi || ((JSONObject) k).getIntValue("isCi") != 1) names.add(((JSONObject) k).getString("name"));
        o.put("insKindItems", names);
        o.put("vehicleId", vehicle.getString("vehicleId"));
        o.put("vehiclePlateNo", vehicle.getString("plateNo"));
        o.put("totalFee", round(Math.max(0, total - couponFee)));
        o.put("discount", t.getDoubleValue("discountAmount"));
        o.put("couponPayFee", round(couponFee));
        o.put("coupons", coupons);
        o.put("payFee", round(Math.max(0, total - couponFee)));
        o.put("realPayFee", round(Math.max(0, total - couponFee)));
        o.put("isCheckTaxAndCI", withCi);
        JSONObject insurant = new JSONObject(true);
        insurant.put("name", c.need("insurant"));
        insurant.put("idCard", c.need("insurantIdCard"));
        o.put("insurant", insurant);
        o.put("owner", c.str("owner"));
        o.put("ownerIdCard", c.str("ownerIdCard"));
        o.put("quoteTask", t);
        o.put("payDetails", new JSONArray());
        o.put("createdBy", u.getString("userId"));
        o.put("createdDate", System.currentTimeMillis());
        o.put("modifiedDate", System.currentTimeMillis());
        o.put("description", t.getJSONObject("insCompany").getString("name") + " " + String.join("、", names));
        for (Object k : coupons) ((JSONObject) k).put("status", 1);
        return s.store.create("order", "orderId", o);
    }

    private JSONObject ownOrder(Call c) {
        JSONObject o = s.store.get("order", c.str("orderId"));
        if (o == null || !o.getString("userId").equals(c.user().getString("userId"))) throw error(ORDER_EMPTY, "no such order");
        return o;
    }

    private Object pay(Call c) {
        JSONObject o = ownOrder(c);
        if (o.getIntValue("status") != 0) throw error(ORDER_NOT_PAID, "order is not waiting for payment");
        if (Math.abs(c.number("payFee", -1) - o.getDoubleValue("payFee")) > 0.01) throw error(PARAM_FORMAT, "payFee does not match");
        JSONArray details = c.array("payDetails");
        boolean pos = false;
        for (Object d : details) pos |= ((JSONObject) d).getIntValue("payType") == 5;
        if (c.str("addressId") != null) {
            JSONObject a = s.store.get("address", c.str("addressId"));
            if (a == null || !a.getString("userId").equals(o.getString("userId"))) throw error(ADDRESS_EMPTY, "no such address");
            a.put("modifiedDate", System.currentTimeMillis());
            o.put("deliveryAddress", a);
            // the order detail reads a home-POS payment's address from its pay detail
            for (Object d : details)
                if (((JSONObject) d).getIntValue("payType") == 5) ((JSONObject) d).put("entityObject", a);
        } else if (pos) {
            throw error(ADDRESS_EMPTY, "address is needed for payment at home");
        }
        o.put("payDetails", details);
        o.put("status", pos ? 3 : 4);
        o.put("modifiedDate", System.currentTimeMillis());
        JSONObject t = o.getJSONObject("quoteTask");
        JSONObject p = new JSONObject(true);
        p.put("userId", o.getString("userId"));
        p.put("orderId", o.getString("orderId"));
        p.put("vehicleId", o.getString("vehicleId"));
        p.put("plateNo", o.getString("vehiclePlateNo"));
        p.put("quoteTaskId", t.getString("quoteTaskId"));
        p.put("refInsCompanyLogo", t.getJSONObject("insCompany").getString("logo"));
        p.put("policyYear", LocalDate.now().plusDays(1).getYear());
        boolean bi = t.getLongValue("biStartDate") > 0;
        p.put("biPolicyNo", bi ? "BI" + o.getString("orderNo").substring(2) : null);
        p.put("biStartDate", bi ? t.getLongValue("biStartDate") : null);
        p.put("biEndDate", bi ? t.getLongValue("biEndDate") : null);
        boolean ci = o.getBooleanValue("isCheckTaxAndCI") && t.getDoubleValue("ciPremium") > 0;
        p.put("ciPolicyNo", ci ? "CI" + o.getString("orderNo").substring(2) : null);
        p.put("ciStartDate", ci ? t.getLongValue("ciStartDate") : null);
        p.put("ciEndDate", ci ? t.getLongValue("ciEndDate") : null);
        p.put("biPremium", t.getDoubleValue("biPremium"));
        p.put("ciPremium", ci ? t.getDoubleValue("ciPremium") : 0);
        p.put("taxPrice", ci ? t.getDoubleValue("taxPrice") : 0);
        p.put("discount", t.getDoubleValue("discountAmount"));
        p.put("totalPrice", o.getDoubleValue("totalFee"));
        p.put("nonDedTotalPrice", t.getDoubleValue("nonDedTotalPrice"));
        p.put("realPrice", o.getDoubleValue("payFee"));
        JSONArray items = new JSONArray();
        for (Object k : t.getJSONArray("insItemKinds")) {
            JSONObject kk = (JSONObject) k;
            if (!ci && kk.getIntValue("isCi") == 1) continue;
            JSONObject it = new JSONObject(true);
            it.put("itemLabel", kk.getString("itemLabel"));
            it.put("price", kk.getDoubleValue("price"));
            it.put("sumPrice", kk.getDoubleValue("sumPrice"));
            items.add(it);
        }
        p.put("policyItems", items);
        p.put("dayProfit", t.getDoubleValue("dayProfit"));
        s.store.create("policy", "policyId", p);
        Records.notify(s, o.getString("userId"), "您的订单" + o.getString("orderNo") + "已支付，保单将于次日生效。");
        return o;
    }

    /**
     * status 2 = not yet in force, 1 = in force, 0 = expired; in force, subStatus 2 = ends within 30 days, else 1.
     * The commercial dates count where the policy has them, else the compulsory ones.
     */
    private JSONObject policyView(JSONObject p) {
        JSONObject out = (JSONObject) p.clone();
        long now = System.currentTimeMillis();
        String from = p.get("biStartDate") != null ? "bi" : "ci";
        long start = p.getLongValue(from + "StartDate"), end = p.getLongValue(from + "EndDate");
        out.put("status", now < start ? 2 : now <= end ? 1 : 0);
        out.put("subStatus", end - now <= 30 * DAY ? 2 : 1);
        return out;
    }

    // ---------------------------------------------------------------- qting

    private JSONObject batch(JSONObject v, int policyYear) {
        JSONObject out = new JSONObject(true);
        out.put("plateNo", v.getString("plateNo"));
        out.put("currentDate", System.currentTimeMillis());
        JSONObject config = (JSONObject) s.data.getJSONObject("qtingConfig").clone();
        config.put("regionId", v.getString("regionId"));
        out.put("config", config);
        JSONArray qtings = new JSONArray();
        double expect = 0, total = 0;
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JSONObject p : s.store.by("policy", "vehicleId", v.getString("vehicleId"))) {
            JSONObject pv = policyView(p);
            // idle days pay back commercial cover only
            if (p.get("biStartDate") == null || pv.getIntValue("status") == 0 || (policyYear != 0 && p.getIntValue("policyYear") != policyYear)) continue;
            JSONObject q = s.store.first("qting", "policyId", p.getString("policyId"));
            if (q == null) {
                q = new JSONObject(true);
                q.put("policyId", p.getString("policyId"));
                q.put("vehicleId", v.getString("vehicleId"));
                q.put("qtingDates", new JSONArray());
                s.store.create("qting", "qtingId", q);
            }
            JSONObject item = new JSONObject(true);
            item.put("qtingId", q.getString("qtingId"));
            item.put("policyId", p.getString("policyId"));
            item.put("status", 1);
            item.put("biStartDate", p.getLongValue("biStartDate"));
            item.put("biEndDate", p.getLongValue("biEndDate"));
            item.put("dayProfit", p.getDoubleValue("dayProfit"));
            item.put("qtingDates", q.getJSONArray("qtingDates"));
            for (Object d : q.getJSONArray("qtingDates")) {
                JSONObject dd = (JSONObject) d;
                expect += dd.getDoubleValue("profit");
                if (dd.getLongValue("qtingDate") < today) total += dd.getDoubleValue("profit");
            }
            qtings.add(item);
        }
        out.put("status", qtings.isEmpty() ? 0 : 1);
        out.put("errorMessage", qtings.isEmpty() ? "该车辆暂无有效商业险保单" : null);
        out.put("qtings", qtings);
        out.put("expectProfit", round(expect));
        out.put("totalProfit", round(total));
        return out;
    }

    /** Dates sent with status 1 are idle days to add; any other status cancels that date. */
    private Object updateQting(Call c) {
        JSONObject u = c.user();
        s.auth.checkPassword(u, c.str("password"), PASSWORD_ERROR);
        JSONObject v = ownVehicle(s, c, c.str("vehicleId"));
        int apply = 0, cancel = 0;
        for (Object o : c.array("qtings")) {
            JSONObject sent = (JSONObject) o;
            JSONObject q = s.store.get("qting", sent.getString("qtingId"));
            if (q == null || !v.getString("vehicleId").equals(q.getString("vehicleId"))) throw error(VEHICLE_ID_EMPTY, "no such qting");
            JSONObject p = s.store.get("policy", q.getString("policyId"));
            JSONArray dates = q.getJSONArray("qtingDates");
            JSONArray sentDates = sent.getJSONArray("qtingDates");
            for (Object d : sentDates == null ? new JSONArray() : sentDates) {
                JSONObject sd = (JSONObject) d;
                long day = sd.getLongValue("qtingDate");
                boolean had = dates.removeIf(x -> ((JSONObject) x).getLongValue("qtingDate") == day);
                if (sd.getIntValue("status") == 1) {
                    JSONObject nd = new JSONObject(true);
                    nd.put("qtingDate", day);
                    nd.put("status", 1);
                    nd.put("profit", p.getDoubleValue("dayProfit"));
                    nd.put("createdDate", System.currentTimeMillis());
                    dates.add(nd);
                    if (!had) apply++;
                } else if (had) {
                    cancel++;
                }
            }
        }
        JSONObject b = batch(v, 0);
        int days = 0;
        for (JSONObject q : s.store.by("qting", "vehicleId", v.getString("vehicleId"))) days += q.getJSONArray("qtingDates").size();
        JSONObject out = new JSONObject(true);
        out.put("vehicleId", v.getString("vehicleId"));
        out.put("applyDays", apply);
        out.put("cancelDays", cancel);
        out.put("qtingDays", days);
        out.put("co2Reduced", round(days * s.data.getJSONObject("qtingConfig").getDoubleValue("co2PerDay")));
        out.put("expectProfit", b.getDoubleValue("expectProfit"));
        out.put("totalProfit", b.getDoubleValue("totalProfit"));
        return out;
    }

    // ---------------------------------------------------------------- wallet

    private List<JSONObject> transactions(String userId) {
        List<JSONObject> l = s.store.by("transaction", "userId", userId);
        java.util.Collections.reverse(l);
        return l;
    }

    private JSONObject wallet(JSONObject u) {
        String userId = u.getString("userId");
        double balance = 0, profit = 0, qting = 0;
        for (JSONObject t : s.store.by("transaction", "userId", userId)) {
            double a = t.getDoubleValue("amount");
            balance += "-".equals(t.getString("sign")) ? -a : a;
            if (!"-".equals(t.getString("sign"))) profit += a;
            if (t.getIntValue("transactionType") == 1) qting += a;
        }
        JSONObject w = new JSONObject(true);
        w.put("walletId", "W" + userId);
        w.put("userId", userId);
        w.put("balance", round(balance));
        w.put("blockedFunds", 0);
        w.put("totalBalance", round(balance));
        w.put("profit", round(profit));
        w.put("qtingProfit", round(qting));
        List<JSONObject> l = transactions(userId);
        w.put("summaryTransactions", new ArrayList<>(l.subList(0, Math.min(3, l.size()))));
        w.put("modifiedDate", System.currentTimeMillis());
        return w;
    }

    /** A wallet entry; the balance after it is worked out from the entries before it. */
    static JSONObject transaction(BackendServer s, String userId, double amount, String sign, String label, String comment, int type) {
        double balance = 0;
        for (JSONObject t : s.store.by("transaction", "userId", userId))
            balance += ("-".equals(t.getString("sign")) ? -1 : 1) * t.getDoubleValue("amount");
        JSONObject t = new JSONObject(true);
        t.put("userId", userId);
        t.put("amount", round(amount));
        t.put("sign", sign);
        t.put("label", label);
        t.put("comment", comment);
        t.put("transactionType", type);
        t.put("transactionTime", System.currentTimeMillis());
        t.put("balance", round(balance + ("-".equals(sign) ? -amount : amount)));
        return s.store.create("transaction", "transactionId", t);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean idCard(String id) {
        return id != null && id.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }
}
