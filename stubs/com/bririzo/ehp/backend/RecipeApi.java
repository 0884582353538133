/*
 * Part of the backend stand-in (EhpBackend): prescriptions (推荐用药) and medical records. The pharmacy's stock
 * (addDrug, setStock, offShelf: what the hospital's pharmacy does), a prescription's init, stock check, save (the
 * document is handed to the CA to be signed when a CA server is set), signature with the signing password, confirm
 * (a prescription message in the patient's session and a medical record of type 7), the pharmacist's review (the
 * record's card 10005 published to the doctor), detail, void and re-prescribe; the records; the patients' drug
 * requests (求药) by status, one handled once a prescription for it is confirmed; the drug list the app picks from. With sign.service=2 also a plain stand-in
 * of the web e-sign service (no face check): the save answers a signing page (faceUrl) for the prescription's
 * serial, where the doctor confirms (ESIGN_CONFIRM) before the page goes to the app's done address; /recom/sign
 * signs only a serial confirmed there.
 */
package com.bririzo.ehp.backend;

import cn.org.bjca.server.CaServer;

import com.bririzo.ehp.activity.SignWebViewActivity;
import com.bririzo.ehp.backend.EhpBackend.Fail;
import com.bririzo.ehp.backend.EhpBackend.Req;
import com.bririzo.ehp.backend.Store.Doctor;
import com.bririzo.ehp.backend.Store.Patient;
import com.bririzo.ehp.backend.Store.Session;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.sign.config.SignConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.bririzo.ehp.backend.EhpBackend.BAD_PARAM;
import static com.bririzo.ehp.backend.EhpBackend.REFUSED;
import static com.bririzo.ehp.backend.EhpBackend.list;
import static com.bririzo.ehp.backend.EhpBackend.map;

public class RecipeApi {

    /** 未实名认证，不能签名 */
    public static final long NOT_REALNAME = 13050421;
    /** 处方不能作废（患者已购药） */
    public static final long CANT_INVALID = 13050119;
    /** 重新开方时原处方的药品已下架 */
    public static final long DRUG_FILTERED = 30320;
    /** 电子签签名页上的确认 */
    static final String ESIGN_CONFIRM = "/esign/confirm";

    static class Drug {
        String skuId, name, commonName, spec, company, salePrice;
        int stock;
        boolean sale = true;
    }

    private final Store store;
    private ChatBroker broker;
    private final Map<String, Drug> drugs = new LinkedHashMap<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    /** 患者的求药：requireId, doctorId, patientId, 患者, 所求药品, 时间, status "1"待处理 "2"已处理 */
    final List<Map<String, Object>> requires = new ArrayList<>();
    /** The CA the hospital hands its prescriptions to for the doctors' signatures (null: none) */
    private CaServer ca;
    private String caClientId;
    /** 在电子签签名页上确认过的签名编号 */
    private final Set<String> pageConfirmed = new HashSet<>();

    RecipeApi(Store store) {
        this.store = store;
    }

    static RecipeApi register(EhpBackend b) throws IOException {
        RecipeApi api = new RecipeApi(b.store);
        api.broker = b.broker;
        b.route(AppConfig.getTuijianUrl(AppConfig.prescriptionInit), api::init);
        b.route(AppConfig.getTuijianUrl(AppConfig.medicine_list), api::medicineList);
        b.route(AppConfig.getHostUrl(AppConfig.inventory_info), api::inventory);
        b.route(AppConfig.getTuijianUrl(AppConfig.recomSave), api::save);
        b.route(AppConfig.getTuijianUrl("/recom/sign"), api::sign);
        b.route(SignConfig.getUrl(ESIGN_CONFIRM), api::esignConfirm);
        b.route(AppConfig.getTuijianUrl(AppConfig.recomConfirm), api::confirm);
        b.route(AppConfig.getTuijianUrl(AppConfig.prescriptionDetail), api::detail);
        b.route(AppConfig.getTuijianUrl("/recom/invalid"), api::invalid);
        b.route(AppConfig.getTuijianUrl("/recom/repeat"), api::repeat);
        b.route(AppConfig.getRecordUrl("/record/medicalRecord"), api::medicalRecord);
        b.route(AppConfig.getRecordUrl("/record/latelyMedicalRecord"), api::latelyMedicalRecord);
        b.route(AppConfig.getTuijianUrl("/recom/require/list"), api::requireList);
        return api;
    }

    /** The pharmacy lists a drug (price in yuan) with its stock. */
    public void addDrug(String skuId, String name, String commonName, String spec, String salePrice, int stock) {
        synchronized (store) {
            Drug d = new Drug();
            d.skuId = skuId;
            d.name = name;
            d.commonName = commonName;
            d.spec = spec;
            d.company = "";
            d.salePrice = salePrice;
            d.stock = stock;
            drugs.put(skuId, d);
        }
    }

    public void setStock(String skuId, int stock) {
        synchronized (store) {
            drugs.get(skuId).stock = stock;
        }
    }

    /** The pharmacy takes a drug off (or back on) sale. */
    public void setSale(String skuId, boolean sale) {
        synchronized (store) {
            drugs.get(skuId).sale = sale;
        }
    }

    /** The prescriptions go to this CA for the doctor's signature. */
    public void useCa(CaServer ca, String clientId) {
        synchronized (store) {
            this.ca = ca;
            this.caClientId = clientId;
        }
    }

    /** The patient buys the drugs of a prescription (it can't be voided then). */
    public void buy(String recomId) {
        synchronized (store) {
            recipe(recomId).put("bought", true);
        }
    }

    /**
     * The pharmacist reviews a sent prescription (checkingStatus 2 passed, 3 failed): its record's card (10005) with
     * the review goes to the doctor's topic, where ChatReceiver puts it in place of the prescription's message.
     */
    public void review(String recomId, boolean passed, String auditDesc) {
        synchronized (store) {
            Map<String, Object> m = recipe(recomId);
            m.put("checkingStatus", passed ? "2" : "3");
            Patient p = store.patients.get(m.get("patientId"));
            broker.publish(p.doctorId, new Gson().toJson(map("id", store.nextId(), "from", map("id", p.doctorId),
                    "to", map("id", p.id), "session", PatientApi.session(store.openSession(p)), "type", 10005,
                    "relation", "1", "sendTime", String.valueOf(System.currentTimeMillis()),
                    "content", new Gson().toJson(map("patientName", m.get("patientName"), "age", m.get("patientAgeStr"),
                            "gender", "1".equals(m.get("patientGender")) ? "男" : "女", "diagnosis", String.join(",", diag(m)),
                            "medicalRecordId", record(recomId).get("recoreId"), "recommandId", recomId,
                            "checkingStatus", m.get("checkingStatus"), "auditDesc", auditDesc)))));
        }
    }

    /** The medical record that sending a prescription made. */
    public Map<String, Object> record(String recomId) {
        synchronized (store) {
            for (Map<String, Object> r : records) {
                if (recomId.equals(r.get("recomId"))) {
                    return r;
                }
            }
            return null;
        }
    }

    public Map<String, Object> recipe(String recomId) {
        for (Map<String, Object> m : store.recipes) {
            if (m.get("recomId").equals(recomId)) {
                return m;
            }
        }
        return null;
    }

    private Patient patient(Doctor d, String id) throws Fail {
        Patient p = store.patients.get(id);
        if (p == null || p.deleted || !p.doctorId.equals(d.id)) {
            throw new Fail(BAD_PARAM, "患者不存在");
        }
        return p;
    }

    private Map<String, Object> recipe(Doctor d, String recomId) throws Fail {
        Map<String, Object> m = recipe(recomId);
        if (m == null || !d.id.equals(m.get("doctorId"))) {
            throw new Fail(BAD_PARAM, "处方不存在");
        }
        return m;
    }

    private static String title(Doctor d) {
        return (d.hospital.isEmpty() ? "互联网医院" : d.hospital) + "处方笺";
    }

    private static String ageStr(String age) {
        return age == null || age.isEmpty() ? "" : age.matches("\\d+") ? age + "岁" : age;
    }

    /** 开处方的初始数据：处方笺标题、编号、医生、患者 */
    Object init(Req r) throws Fail {
        Doctor d = r.doctor();
        Patient p = patient(d, r.need("patientId"));
        String age = p.age == null ? "" : p.age.replaceAll("\\D", "");
        return map("title", title(d), "serialNumber", serial(), "recomTime", String.valueOf(System.currentTimeMillis()),
                "doctorName", d.name, "departmentName", d.department, "pharmacistName", "", "expireDesc", "处方3日内有效",
                "inquirerId", r.get("inquirerId"), "patientName", p.name, "patientGender", p.gender,
                "patientAge", age, "patientAgeUnit", age.isEmpty() ? "" : "岁", "patientAgeStr", ageStr(age));
    }

    private String serial() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + store.nextId();
    }

    /** 库存：按skuIds的顺序，nums为各自的数量；不在售的药品sale为false，库存不够isShort为"1" */
    Object inventory(Req r) throws Fail {
        r.doctor();
        String[] skus = r.need("skuIds").split(",");
        String[] nums = r.get("nums").split(",");
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < skus.length; i++) {
            Drug drug = drugs.get(skus[i]);
            int num = i < nums.length && nums[i].trim().matches("\\d+") ? Integer.parseInt(nums[i].trim()) : 1;
            int stock = drug == null ? 0 : drug.stock;
            result.add(map("skuId", skus[i], "stockNum", String.valueOf(stock), "isShort", stock < num ? "1" : "0",
                    "sale", drug != null && drug.sale, "isPresell", "0", "presellInfo", "", "islimit", "0",
                    "skuLimitInfo", "", "patientLimitInfo", "", "dosageWeek", 0, "dosageMonth", 0, "sixtyDosage", 0));
        }
        return result;
    }

    /** 保存处方（json）：诊断和药品必填；交给CA待签名的文件编号为esignSerial */
    Object save(Req r) throws Fail {
        Doctor d = r.doctor();
        JsonObject json = r.json == null || !r.json.isJsonObject() ? new JsonObject() : r.json.getAsJsonObject();
        Patient p = patient(d, str(json, "patientId"));
        List<String> diagnosis = new ArrayList<>();
        if (json.has("diagnosis") && json.get("diagnosis").isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray("diagnosis")) {
                diagnosis.add(e.getAsString());
            }
        }
        if (diagnosis.isEmpty()) {
            throw new Fail(BAD_PARAM, "请填写诊断");
        }
        if (!json.has("items") || json.getAsJsonArray("items").size() == 0) {
            throw new Fail(BAD_PARAM, "请添加药品");
        }
        List<Object> items = new ArrayList<>();
        long total = 0;
        for (JsonElement e : json.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            Drug drug = drugs.get(str(item, "skuId"));
            if (drug == null) {
                throw new Fail(BAD_PARAM, "药品不存在：" + str(item, "productName"));
            }
            String quantity = str(item, "quantity").isEmpty() ? "1" : str(item, "quantity");
            total += Math.round(Double.parseDouble(drug.salePrice) * 100) * Long.parseLong(quantity);
            items.add(map("skuId", drug.skuId, "pid", str(item, "productId"), "name", drug.name,
                    "commonName", drug.commonName, "recomName", drug.name, "quantity", quantity,
                    "quantityUnit", str(item, "quantityUnit"), "usages", str(item, "usage"),
                    "backup", str(item, "backup"), "expireDesc", "", "salePrice", drug.salePrice, "spec", drug.spec));
        }
        Session s = store.openSession(p);
        String recomId = store.nextId();
        String uniqueId = "rx" + recomId;
        Map<String, Object> m = map("recomId", recomId, "doctorId", d.id, "patientId", p.id, "sessionId", s.id,
                "serialNumber", serial(), "recomTime", String.valueOf(System.currentTimeMillis()),
                "patientName", str(json, "patientName"), "patientGender", str(json, "patientGender"),
                "patientAge", str(json, "patientAge"), "patientAgeUnit", str(json, "patientAgeUnit"),
                "patientAgeStr", str(json, "patientAgeStr"), "originRecom", str(json, "originRecom"),
                "diagnosis", diagnosis, "items", items, "totalPrice", String.format(Locale.CHINA, "%.2f", total / 100.0),
                "uniqueId", uniqueId, "signed", false, "confirmed", false, "invalid", "0", "invalidTime", "",
                "checkingStatus", "0", "bought", false, "requireId", str(json, "requireId"));
        store.recipes.add(m);
        if (ca != null) {
            ca.addSignData(caClientId, uniqueId, document(m).getBytes(StandardCharsets.UTF_8));
        }
        return map("recomId", recomId, "esignSerial", list(uniqueId),
                "faceUrl", "2".equals(SignConfig.getSeviceName()) ? signPage(uniqueId) : "");
    }

    /** 电子签的签名页：确认签名后（或不签离开）跳到app的完成地址 */
    private String signPage(String uniqueId) {
        String done = "location.href='" + SignWebViewActivity.DONE_URL + "'";
        String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "</head><body><p>处方电子签名 " + uniqueId + "</p>"
                + "<button onclick=\"var x=new XMLHttpRequest();x.open('POST','" + SignConfig.getUrl(ESIGN_CONFIRM)
                + "?uniqueId=" + uniqueId + "');x.onload=function(){" + done + "};x.send()\">确认签名</button>"
                + "<button onclick=\"" + done + "\">暂不签名</button></body></html>";
        store.files.put(uniqueId + ".html", new Store.Upload(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8"));
        return store.filesRoot + Store.FILES + uniqueId + ".html";
    }

    /** 医生在签名页上确认签名 */
    Object esignConfirm(Req r) throws Fail {
        pageConfirmed.add(r.need("uniqueId"));
        return null;
    }

    /** 交给CA签名的处方内容 */
    static String document(Map<String, Object> m) {
        return new Gson().toJson(map("serialNumber", m.get("serialNumber"), "patientName", m.get("patientName"),
                "diagnosis", m.get("diagnosis"), "items", m.get("items")));
    }

    private boolean signed(Map<String, Object> m) {
        return Boolean.TRUE.equals(m.get("signed"))
                || ca != null && ca.signatureOf(caClientId, (String) m.get("uniqueId")) != null;
    }

    /** 签名：需实名认证；电子签（sign.service=2）要签名页上确认过，否则核对签名密码pin（按DoctorApi.setPassword存的样子） */
    Object sign(Req r) throws Fail {
        Doctor d = r.doctor();
        Map<String, Object> m = recipe(d, r.need("recomId"));
        if (!"1".equals(d.realnameStatus)) {
            throw new Fail(NOT_REALNAME, "您还没有实名认证");
        }
        if ("2".equals(SignConfig.getSeviceName())) {
            if (!pageConfirmed.contains(m.get("uniqueId"))) {
                throw new Fail(REFUSED, "未在签名页确认签名");
            }
        } else if (d.signPasswordHash.isEmpty()) {
            throw new Fail(REFUSED, "请先设置签名密码");
        } else if (!d.signPasswordHash.equals(DoctorApi.signPasswordHash(d, r.get("pin")))) {
            throw new Fail(REFUSED, "签名密码错误");
        }
        m.put("signed", true);
        return null;
    }

    /** 确认发送：未签名的处方需force；患者的会话里一条处方消息，一份处方病历 */
    Object confirm(Req r) throws Fail {
        Doctor d = r.doctor();
        Map<String, Object> m = recipe(d, r.need("recomId"));
        if (!signed(m) && !"true".equals(r.get("force"))) {
            throw new Fail(BAD_PARAM, "处方未签名");
        }
        if (Boolean.TRUE.equals(m.get("confirmed"))) {
            throw new Fail(BAD_PARAM, "处方已发送");
        }
        Patient p = patient(d, (String) m.get("patientId"));
        Session s = store.openSession(p);
        m.put("confirmed", true);
        m.put("sessionId", s.id);
        for (Map<String, Object> require : requires) {
            if (require.get("requireId").equals(m.get("requireId"))) {
                require.put("status", "2");
            }
        }
        String now = String.valueOf(System.currentTimeMillis());
        Map<String, Object> msg = map("id", store.nextId(), "from", map("id", d.id), "to", map("id", p.id),
                "session", PatientApi.session(s), "type", 16, "relation", "1", "sendTime", now,
                "content", new Gson().toJson(map("recommandId", m.get("recomId"), "serialNumber", m.get("serialNumber"),
                        "diagnosis", m.get("diagnosis"), "items", m.get("items"))));
        store.messages.add(msg);
        Map<String, Object> record = map("recoreId", store.nextId(), "caseType", "7", "doctorId", d.id,
                "patientId", p.id, "recomId", m.get("recomId"), "createAt", now);
        records.add(record);
        for (Store.VideoConsult v : store.videos) {
            v.caseSent |= "2".equals(r.get("consultType")) && v.id.equals(r.get("consultId")); // 复诊开方：病历关联到这次问诊
        }
        return map("messageId", msg.get("id"), "sendTime", now, "checkingStatus", m.get("checkingStatus"),
                "sessionId", s.id, "beginTime", String.valueOf(s.begin), "recordId", record.get("recoreId"),
                "consultPayType", s.paid ? "1" : "0", "consultSourceType", "0");
    }

    /** 处方详情 */
    Object detail(Req r) throws Fail {
        Doctor d = r.doctor();
        Map<String, Object> m = recipe(d, r.need("recommendId"));
        boolean signed = signed(m);
        return map("recommendId", m.get("recomId"), "title", title(d), "serialNumber", m.get("serialNumber"),
                "recomTime", m.get("recomTime"), "doctorName", d.name, "departmentName", d.department,
                "patientName", m.get("patientName"), "patientGender", m.get("patientGender"),
                "patientAge", m.get("patientAge"), "patientAgeUnit", m.get("patientAgeUnit"),
                "patientAgeStr", m.get("patientAgeStr"), "diagnosis", String.join(",", diag(m)),
                "chronicDisease", "", "expireDesc", "true".equals(r.get("showExpire")) ? "处方3日内有效" : "",
                "pharmacistName", "", "pharmacistAuditTime", "", "checkMedicationName", "", "prePharmacistName", "",
                "showDoctorSignature", signed ? "1" : "0", "showPharmacistSignature", "0",
                "signatureContent", signed ? "已电子签名" : "", "doctorAuditTime", signed ? m.get("recomTime") : "",
                "totalPrice", m.get("totalPrice"), "hospitalSealUrl", "", "checkingStatus", m.get("checkingStatus"),
                "invalid", m.get("invalid"), "invalidTime", m.get("invalidTime"),
                "showInvalidBtn", "0".equals(m.get("invalid")) ? "0" : "1", "items", m.get("items"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> diag(Map<String, Object> m) {
        return (List<String>) m.get("diagnosis");
    }

    /** 作废处方：患者已购药的不能作废 */
    Object invalid(Req r) throws Fail {
        Map<String, Object> m = recipe(r.doctor(), r.need("recomId"));
        if (Boolean.TRUE.equals(m.get("bought"))) {
            throw new Fail(CANT_INVALID, "患者已购药，该处方不能作废");
        }
        m.put("invalid", "1");
        m.put("invalidTime", "作废时间 " + Store.time(System.currentTimeMillis()));
        return map("invalidTime", m.get("invalidTime"));
    }

    /** 重新开方：原处方的药品（含用法）、诊断和新处方笺；药品已下架时30320 */
    @SuppressWarnings("unchecked")
    Object repeat(Req r) throws Fail {
        Doctor d = r.doctor();
        Map<String, Object> m = recipe(d, r.need("recommendId"));
        List<Object> medication = new ArrayList<>();
        for (Object o : (List<Object>) m.get("items")) {
            Map<String, Object> item = (Map<String, Object>) o;
            Drug drug = drugs.get(item.get("skuId"));
            if (drug == null || !drug.sale) {
                throw new Fail(DRUG_FILTERED, "处方中的" + item.get("name") + "已下架，不能重新开方");
            }
            Map<String, Object> medicine = drug(drug);
            medicine.putAll(map("productId", item.get("pid"), "usage", item.get("usages"), "quantity", item.get("quantity"),
                    "quantityUnit", item.get("quantityUnit"), "usages", item.get("usages"), "backup", item.get("backup")));
            medication.add(medicine);
        }
        Map<String, Object> prescription = (Map<String, Object>) init(r);
        prescription.put("originRecom", m.get("recomId"));
        return map("medicationList", medication, "diagnosis", m.get("diagnosis"), "diagnoseDeleteTip", "",
                "prescription", prescription);
    }

    /** 医生的求药列表：status "1"待处理 "2"已处理 "99"全部，新的在前，分页（page, num） */
    Object requireList(Req r) throws Fail {
        Doctor d = r.doctor();
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> require : requires) {
            if (d.id.equals(require.get("doctorId")) && ("99".equals(r.get("status")) || r.get("status").equals(require.get("status")))) {
                result.add(0, require);
            }
        }
        return PatientApi.page(result, r.num("page", 1), r.num("num", 10));
    }

    /** 药品（Parse2DrugBean 读的样子）；productId 为空时 id 即 skuId */
    private static Map<String, Object> drug(Drug drug) {
        return map("productId", "", "id", drug.skuId, "name", drug.name, "company", drug.company, "spec", drug.spec,
                "usage", "", "icon", "", "salePrice", drug.salePrice, "status", drug.sale ? 1 : 0, "rx", 1,
                "skuId", drug.skuId, "stockNum", String.valueOf(drug.stock),
                "skus", list(map("skuId", drug.skuId, "name", drug.spec, "salePrice", drug.salePrice, "isDefault", 1)));
    }

    /** 药房的药品列表（选药页） */
    Object medicineList(Req r) throws Fail {
        r.doctor();
        List<Object> result = new ArrayList<>();
        for (Drug drug : drugs.values()) {
            result.add(drug(drug));
        }
        return result;
    }

    /** 病历（recoreId） */
    Object medicalRecord(Req r) throws Fail {
        Doctor d = r.doctor();
        for (Map<String, Object> record : records) {
            if (record.get("recoreId").equals(r.need("recoreId")) && d.id.equals(record.get("doctorId"))) {
                return record(d, record);
            }
        }
        throw new Fail(BAD_PARAM, "病历不存在");
    }

    /** 患者最近的病历，没有时caseType为-1 */
    Object latelyMedicalRecord(Req r) throws Fail {
        Doctor d = r.doctor();
        String patientId = patient(d, r.need("patientId")).id;
        for (int i = records.size() - 1; i >= 0; i--) {
            if (patientId.equals(records.get(i).get("patientId"))) {
                return record(d, records.get(i));
            }
        }
        return map("caseType", "-1");
    }

    /** 处方病历（caseType 7）：医生填的病历，含诊断和处方 */
    private Map<String, Object> record(Doctor d, Map<String, Object> record) {
        Map<String, Object> m = recipe((String) record.get("recomId"));
        String created = Store.time(Long.parseLong((String) record.get("createAt")));
        Map<String, Object> vo = map("name", m.get("patientName"), "gender", m.get("patientGender"),
                "age", m.get("patientAge"), "ageUnit", m.get("patientAgeUnit"), "ageStr", m.get("patientAgeStr"),
                "patientId", m.get("patientId"), "doctorId", d.id, "doctorName", d.name, "department", d.department,
                "hospitalName", d.hospital, "createAt", record.get("createAt"), "createDate", created,
                "diagnosis", String.join(",", diag(m)), "diagnosisList", m.get("diagnosis"),
                "standardDiagList", m.get("diagnosis"), "invalid", m.get("invalid"), "invalidTime", m.get("invalidTime"),
                "menstrual", map(), "doctorScaleVO", map(), "imgList", list(),
                "prescriptionVO", map("recommendId", m.get("recomId")));
        return map("caseType", "7", "recoreId", record.get("recoreId"), "showInvalidBtn", "0".equals(m.get("invalid")) ? "0" : "1",
                "signInfo", signed(m) ? map("doctorName", d.name, "hospitalName", d.hospital, "signFlag", "1",
                        "sealImage", "", "signTime", created) : null,
                "drCaseVO", vo);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
