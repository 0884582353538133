/*
 * Part of the backend stand-in (EhpBackend): the doctor's patients (A-Z list, delete, mute), chat (broker address,
 * send, media upload, sessions and history), the consult list and the video consults (and their rooms' end).
 */
package com.bririzo.ehp.backend;

import com.bririzo.ehp.backend.EhpBackend.Fail;
import com.bririzo.ehp.backend.EhpBackend.Req;
import com.bririzo.ehp.backend.Store.Doctor;
import com.bririzo.ehp.backend.Store.Patient;
import com.bririzo.ehp.backend.Store.Session;
import com.bririzo.ehp.backend.Store.VideoConsult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.bririzo.ehp.backend.EhpBackend.BAD_PARAM;
import static com.bririzo.ehp.backend.EhpBackend.list;
import static com.bririzo.ehp.backend.EhpBackend.map;

class PatientApi {

    private final Store store;
    private final ChatBroker broker;

    PatientApi(Store store, ChatBroker broker) {
        this.store = store;
        this.broker = broker;
    }

    Patient patient(Doctor d, String id) throws Fail {
        Patient p = store.patients.get(id);
        if (p == null || p.deleted || !p.doctorId.equals(d.id)) {
            throw new Fail(BAD_PARAM, "患者不存在");
        }
        return p;
    }

    /** 我的患者：特别关注的，和按首字母分组的全部患者 */
    Object patientMy(Req r) throws Fail {
        Doctor d = r.doctor();
        List<Object> spec = new ArrayList<>();
        TreeMap<String, List<Object>> abc = new TreeMap<>((a, b) -> a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
        for (Patient p : store.patientsOf(d.id)) {
            Map<String, Object> vo = map("id", p.id, "patientIcon", "", "name", p.name, "remarkName", "",
                    "abckey", p.letter, "age", p.age, "gender", p.gender, "createTime", String.valueOf(p.createTime),
                    "cityName", p.city, "shield", String.valueOf(p.shield), "consultCost", String.valueOf(cost(p) * 100),
                    "myGroup", list(), "diagnosis", list());
            if (p.attention) {
                spec.add(vo);
            }
            abc.computeIfAbsent(p.letter, k -> new ArrayList<>()).add(vo);
        }
        List<Object> abcList = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : abc.entrySet()) {
            abcList.add(map("key", e.getKey(), "voList", e.getValue()));
        }
        return map("specList", spec, "abcList", abcList);
    }

    /** 患者付过的诊费（元） */
    private int cost(Patient p) {
        int sum = 0;
        for (Session s : store.sessions) {
            sum += s.patientId.equals(p.id) && s.paid ? s.price : 0;
        }
        return sum;
    }

    Object patientDelete(Req r) throws Fail {
        patient(r.doctor(), r.need("patientId")).deleted = true;
        return null;
    }

    Object shieldSet(Req r) throws Fail {
        patient(r.doctor(), r.need("shieldId")).shield = "1".equals(r.get("operate"));
        return null;
    }

    // ---------------- 聊天 ----------------

    Object mqttChatAddress(Req r) throws Fail {
        r.doctor();
        return map("host", broker.host, "port", String.valueOf(broker.port), "keepAliveInterval", "60",
                "cleanSession", "false", "connectionTimeout", "30", "statusTopicName", ChatBroker.STATUS,
                "willTopicName", ChatBroker.WILL, "qos", "1", "retained", "false",
                "msgTopicName", ChatBroker.MSG, "publicTopicName", ChatBroker.MSG_PUBLIC,
                "publicPushTopicName", ChatBroker.PUSH_PUBLIC, "privatePushTopicName", ChatBroker.PUSH,
                "tracehost", "", "sessionTimeout", String.valueOf(Session.TIMEOUT));
    }

    /** 医生发的消息（IMCreateJsonUtil的json）：记入患者的当前会话 */
    Object sendMessage(Req r) throws Fail {
        Doctor d = r.doctor();
        @SuppressWarnings("unchecked")
        Map<String, Object> m = new Gson().fromJson(r.need("message"), Map.class);
        Object to = m.get("to") instanceof Map ? ((Map<?, ?>) m.get("to")).get("id") : null;
        Patient p = patient(d, String.valueOf(to));
        Session s = store.openSession(p);
        m.put("id", store.nextId());
        m.put("sendTime", String.valueOf(System.currentTimeMillis()));
        m.put("relation", "1");
        m.put("from", map("id", d.id));
        m.put("session", session(s));
        store.messages.add(m);
        return map("id", m.get("id"), "sendTime", m.get("sendTime"), "sessionId", s.id,
                "beginTime", String.valueOf(s.begin), "endTime", "", "consultSourceType", "0",
                "recommandId", "", "serialNumber", "", "recommandStatus", "");
    }

    Object mediaUpload(Req r) throws Fail {
        patient(r.doctor(), r.need("toId"));
        Store.Upload file = r.files.get("file");
        if (file == null) {
            throw new Fail(BAD_PARAM, "缺少文件");
        }
        // 文件以流上传（没有文件名和类型）：type 2 图片，4 语音（mp3），8 视频
        String type = "4".equals(r.get("type")) ? "audio/mpeg" : "8".equals(r.get("type")) ? "video/mp4" : "image/jpeg";
        return store.save(new Store.Upload(file.bytes, type));
    }

    /** 患者的会话，status 1 进行中，2 已结束；orderBy 1 降序 */
    Object chatRecordList(Req r) throws Fail {
        Patient p = patient(r.doctor(), r.need("patientId"));
        List<Object> result = new ArrayList<>();
        for (Session s : store.sessions) {
            boolean ended = s.end != 0;
            if (s.patientId.equals(p.id) && ("2".equals(r.get("status")) == ended || r.get("status").isEmpty())) {
                result.add(session(s));
            }
        }
        if ("1".equals(r.get("orderBy"))) {
            java.util.Collections.reverse(result);
        }
        return page(result, r.num("pageNo", 1), r.num("pageSize", 20));
    }

    /** 一个会话的消息，endTime之前的，新的在前 */
    Object sessionDetails(Req r) throws Fail {
        Doctor d = r.doctor();
        String sessionId = r.need("sessionId");
        long endTime = r.get("endTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.get("endTime"));
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> m : store.messages) {
            Map<?, ?> s = (Map<?, ?>) m.get("session");
            if (sessionId.equals(s.get("sessionId")) && d.id.equals(s.get("doctorId"))
                    && Long.parseLong((String) m.get("sendTime")) < endTime) {
                result.add(0, m);
            }
        }
        Map<String, Object> page = page(result, r.num("pageNo", 1), r.num("pageSize", 20));
        page.put("baseUrl", "");
        return page;
    }

    Object serverTimeAndStatus(Req r) throws Fail {
        Doctor d = r.doctor();
        for (Session s : store.sessions) {
            if (s.id.equals(r.get("sessionId")) && s.doctorId.equals(d.id)) {
                return map("sysTime", String.valueOf(System.currentTimeMillis()), "status", s.end == 0 ? "-1" : "1",
                        "endTime", s.end == 0 ? "" : String.valueOf(s.end));
            }
        }
        throw new Fail(BAD_PARAM, "会话不存在");
    }

    /** 当前会话患者付的诊费（分） */
    Object chargeGetCost(Req r) throws Fail {
        Session s = store.openSession(patient(r.doctor(), r.need("patientId")));
        return map("cost", String.valueOf(s.paid ? s.price * 100 : 0));
    }

    /** 医生的常用服务（自定义咨询） */
    Object customAdd(Req r) throws Fail {
        Doctor d = r.doctor();
        String name = r.need("productName");
        int price = r.num("price", -1);
        if (price < 0) {
            throw new Fail(BAD_PARAM, "价格不对");
        }
        d.services.add(map("id", store.nextId(), "productName", name, "price", price, "synopsis", r.get("synopsis")));
        return null;
    }

    /** 平台要的日志（MQTT通知8） */
    Object logUpload(Req r) throws Fail {
        Doctor d = r.doctor();
        store.logs.add(map("doctorId", d.id, "logType", r.need("logType"), "logEmail", r.get("logEmail"),
                "logData", r.get("logData")));
        return null;
    }

    static Map<String, Object> session(Session s) {
        return map("sessionId", s.id, "doctorId", s.doctorId, "patientId", s.patientId,
                "payType", s.paid ? "1" : "0", "consultPayType", s.price > 0 ? "1" : "0",
                "beginTime", String.valueOf(s.begin), "endTime", s.end == 0 ? "" : String.valueOf(s.end));
    }

    // ---------------- 我的问诊、视频问诊 ----------------

    /** 某月的问诊（time 为"2026年12月"），fee 0 全部，1 免费，2 付费；price 分，orderBy为该月诊费合计（元） */
    Object consultList(Req r) throws Fail {
        Doctor d = r.doctor();
        String month = r.get("time");
        int fee = r.num("fee", 0);
        int total = 0;
        List<Object> result = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = store.sessions.size() - 1; i >= 0; i--) {
            Session s = store.sessions.get(i);
            c.setTimeInMillis(s.begin);
            String sMonth = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
            boolean paid = s.paid && s.price > 0;
            if (!s.doctorId.equals(d.id) || !month.isEmpty() && !month.equals(sMonth)
                    || fee == 1 && paid || fee == 2 && !paid) {
                continue;
            }
            Patient p = store.patients.get(s.patientId);
            total += paid ? s.price : 0;
            result.add(map("age", p.age, "avatar", "", "consultStatus", s.end == 0 ? "0" : "1",
                    "consultTime", Store.time(s.begin), "containRecom", String.valueOf(has(store.recipes, s)),
                    "containRecord", "false", "desc", firstText(s), "gender", p.gender, "patientName", p.name,
                    "price", String.valueOf(paid ? s.price * 100 : 0)));
        }
        Map<String, Object> page = page(result, r.num("page", 1), r.num("num", 20));
        page.put("order", "desc");
        page.put("orderBy", String.valueOf(total));
        return page;
    }

    private static boolean has(List<Map<String, Object>> list, Session s) {
        for (Map<String, Object> m : list) {
            if (s.id.equals(m.get("sessionId"))) {
                return true;
            }
        }
        return false;
    }

    private String firstText(Session s) {
        for (Map<String, Object> m : store.messages) {
            if (s.id.equals(((Map<?, ?>) m.get("session")).get("sessionId")) && "0".equals(m.get("relation"))) {
                return String.valueOf(m.get("content"));
            }
        }
        return "";
    }

    Object videoToTreatNum(Req r) throws Fail {
        Doctor d = r.doctor();
        int n = 0;
        for (VideoConsult v : store.videos) {
            n += v.doctorId.equals(d.id) && "1".equals(v.status) ? 1 : 0;
        }
        return n;
    }

    static final String[] REFUSAL_REASONS = {"", "时间冲突", "病情不适合视频问诊", "资料不全"};

    /** 视频问诊：status 1 待接诊，2 已接诊（进行中），4 已拒绝（已取消），5 已完成；不给status为全部 */
    Object videoList(Req r) throws Fail {
        Doctor d = r.doctor();
        List<Object> result = new ArrayList<>();
        for (VideoConsult v : store.videos) {
            if (v.doctorId.equals(d.id) && (r.get("status").isEmpty() || r.get("status").equals(v.status))) {
                result.add(video(v));
            }
        }
        return page(result, r.num("page", 1), r.num("num", 20));
    }

    private Map<String, Object> video(VideoConsult v) {
        return map("videoConsultId", Long.parseLong(v.id), "status", Integer.parseInt(v.status),
                "patientId", v.patientId, "patientName", store.patients.get(v.patientId).name, "inquirerId", v.patientId,
                "diseaseId", v.id, "caseId", "", "roomId", v.id,
                "price", v.price * 100, "talkTime", v.talkTime, "pictureMessageFlg", 0, "sendCaseFlg", v.caseSent ? 1 : 2,
                "remainderConfirmTime", "1".equals(v.status) ? remainder(v.time) : "", "endTime", 0);
    }

    /** 待接诊的医生须在提问后CONFIRM_MS内接诊：剩余时间 HH:mm:ss */
    static final long CONFIRM_MS = 30 * 60 * 1000;

    private static String remainder(long askTime) {
        return hms(Math.max(0, askTime + CONFIRM_MS - System.currentTimeMillis()));
    }

    /** 时长 HH:mm:ss */
    static String hms(long millis) {
        long s = millis / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    Object videoDetail(Req r) throws Fail {
        Doctor d = r.doctor();
        for (VideoConsult v : store.videos) {
            if (v.id.equals(r.get("id")) && v.doctorId.equals(d.id)) {
                return video(v);
            }
        }
        throw new Fail(BAD_PARAM, "视频问诊不存在");
    }

    /** 视频问诊的病情（diseaseId即视频问诊id） */
    Object patientDisease(Req r) throws Fail {
        Doctor d = r.doctor();
        for (VideoConsult v : store.videos) {
            if (v.id.equals(r.get("diseaseId")) && v.doctorId.equals(d.id)) {
                Patient p = store.patients.get(v.patientId);
                return map("doctorId", d.id, "patientId", p.id, "inquirerId", p.id, "patientName", p.name,
                        "name", p.name, "patientAge", Integer.parseInt(p.age.isEmpty() ? "0" : p.age),
                        "patientAgeStr", p.age, "patientAgeUnit", "岁", "patientGender", "1".equals(p.gender) ? 1 : 0,
                        "description", v.desc, "descriptionImgs", list(), "allergy", "", "pastHistory", "",
                        "drugs", "", "drugsImgs", list(), "offlineERImgs", list(), "offlineDiagnosisImgs", list(),
                        "offlineERPdfs", list());
            }
        }
        throw new Fail(BAD_PARAM, "病情不存在");
    }

    /** 会话的问诊人：患者提问时说的（PatientSide.askFor），不然是患者本人 */
    Object inquirerDetail(Req r) throws Fail {
        Doctor d = r.doctor();
        for (Session s : store.sessions) {
            if (s.id.equals(r.get("sessionId")) && s.doctorId.equals(d.id)) {
                Patient p = store.patients.get(s.patientId);
                return s.inquirer != null ? s.inquirer : map("inquirerId", Long.parseLong(p.id), "name", p.name, "age", p.age,
                        "gender", "1".equals(p.gender) ? 1 : 0, "relationName", "本人");
            }
        }
        throw new Fail(BAD_PARAM, "会话不存在");
    }

    Object refusalReasons(Req r) throws Fail {
        r.doctor();
        List<Object> reasons = new ArrayList<>();
        for (int i = 1; i < REFUSAL_REASONS.length; i++) {
            reasons.add(map("id", i, "content", REFUSAL_REASONS[i]));
        }
        return reasons;
    }

    Object videoAccept(Req r) throws Fail {
        VideoConsult v = video(r);
        v.status = "2";
        v.accepted = System.currentTimeMillis();
        return null;
    }

    /** 会议云的事件回调：房间解散（EventType 102）时，房间里进行中的视频问诊完成 */
    /** The call ends (the room dismissed, or the patient hangs up): done (5), talkTime its length since the doctor accepted. */
    static void endCall(VideoConsult v) {
        v.status = "5";
        v.talkTime = hms(System.currentTimeMillis() - v.accepted);
    }

    Object videoRoomCallback(Req r) {
        for (VideoConsult v : store.videos) {
            if ("102".equals(r.get("EventType")) && v.id.equals(r.get("RoomId")) && "2".equals(v.status)) {
                endCall(v);
            }
        }
        return null;
    }

    Object videoRefuse(Req r) throws Fail {
        VideoConsult v = video(r);
        int reason = r.num("refusalReasonId", 0);
        if (reason < 1 || reason >= REFUSAL_REASONS.length) {
            throw new Fail(BAD_PARAM, "请选择拒绝原因");
        }
        v.status = "4";
        v.refuseReason = REFUSAL_REASONS[reason];
        return null;
    }

    static final int VIDEO_APP_ID = 1400000001;
    static final String VIDEO_KEY = "ehp-video-key";

    /** 视频会议的appId、key，及以key对userId签的userSig（会议服务的登录凭证） */
    Object videoAppIdAndKey(Req r) throws Fail {
        r.doctor();
        String userId = r.need("userId");
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(VIDEO_KEY.getBytes("UTF-8"), "HmacSHA256"));
            String sig = java.util.Base64.getEncoder().encodeToString(mac.doFinal((VIDEO_APP_ID + ":" + userId).getBytes("UTF-8")));
            return map("appId", VIDEO_APP_ID, "key", VIDEO_KEY, "userSig", sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 视频问诊里患者发的图片 */
    Object videoImages(Req r) throws Fail {
        Doctor d = r.doctor();
        for (VideoConsult v : store.videos) {
            if (v.id.equals(r.get("videoConsultId")) && v.doctorId.equals(d.id)) {
                return new ArrayList<Object>(v.images);
            }
        }
        throw new Fail(BAD_PARAM, "视频问诊不存在");
    }

    private VideoConsult video(Req r) throws Fail {
        Doctor d = r.doctor();
        for (VideoConsult v : store.videos) {
            if (v.id.equals(r.get("videoConsultId")) && v.doctorId.equals(d.id)) {
                if (!"1".equals(v.status)) {
                    throw new Fail(EhpBackend.REFUSED, "该视频问诊已处理");
                }
                return v;
            }
        }
        throw new Fail(BAD_PARAM, "视频问诊不存在");
    }

    /** 一页：pageNo从1起 */
    static Map<String, Object> page(List<Object> all, int pageNo, int pageSize) {
        pageNo = Math.max(pageNo, 1);
        pageSize = Math.max(pageSize, 1);
        int from = Math.min((pageNo - 1) * pageSize, all.size());
        int pages = (all.size() + pageSize - 1) / pageSize;
        return map("first", from + 1, "hasNext", pageNo < pages, "hasPre", pageNo > 1, "pageNo", pageNo,
                "pageSize", pageSize, "prePage", Math.max(pageNo - 1, 1), "totalCount", all.size(),
                "totalPages", pages, "result", new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size()))));
    }
}
