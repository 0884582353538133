/*
 * Part of the backend stand-in (EhpBackend): what the patients' app and the platform do, which the doctor's app
 * can't: a patient is added to a doctor, writes or sends a photo (published over MQTT), asks for himself or another
 * person, pays, asks for a video consult and hangs up, asks for drugs; the SMS a phone received; the platform's
 * banner, notices and its review of a doctor's certification and filing. Called from Java (the start, the tests) or over HTTP
 * (Routes: /patients/...).
 */
package com.bririzo.ehp.backend;

import com.bririzo.ehp.backend.EhpBackend.Fail;
import com.bririzo.ehp.backend.EhpBackend.Req;
import com.bririzo.ehp.backend.Store.Doctor;
import com.bririzo.ehp.backend.Store.Patient;
import com.bririzo.ehp.backend.Store.Session;
import com.bririzo.ehp.backend.Store.VideoConsult;
import com.bririzo.ehp.util.ChineseContactUtils;
import com.google.gson.Gson;

import java.util.Map;

import static com.bririzo.ehp.backend.EhpBackend.BAD_PARAM;
import static com.bririzo.ehp.backend.EhpBackend.map;

public class PatientSide {

    private final EhpBackend backend;
    private final Store store;

    PatientSide(EhpBackend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    /** A patient becomes the doctor's; letter: the first letter of the name's pinyin (A-Z, else "#"), from the name if not given. */
    public Patient addPatient(String doctorId, String name, String letter, String gender, String age, String city) {
        synchronized (store) {
            if (!store.doctors.containsKey(doctorId)) {
                throw new IllegalArgumentException("no doctor " + doctorId);
            }
            Patient p = new Patient();
            p.id = store.nextId();
            p.doctorId = doctorId;
            p.name = name;
            String key = letter != null && !letter.trim().isEmpty() ? letter : ChineseContactUtils.getSortKey(name); // 按app的HanziToPinyin
            p.letter = key.matches("[A-Za-z].*") ? key.substring(0, 1).toUpperCase() : "#";
            p.gender = gender;
            p.age = age;
            p.city = city;
            p.createTime = System.currentTimeMillis();
            store.patients.put(p.id, p);
            backend.broker.publish(doctorId, new Gson().toJson(map("c", "1", "t", "1", "i", p.id, "from", map("id", p.id))));
            return p;
        }
    }

    /** A patient writes a text to his doctor: kept in the open session and published to the doctor's topic. */
    public Map<String, Object> write(String patientId, String text) {
        return send(patientId, 1, text);
    }

    /** A patient sends a photo (JPEG): the file kept and served, the message (type 2, its path) as write. */
    public Map<String, Object> photo(String patientId, byte[] jpeg) {
        synchronized (store) {
            return send(patientId, 2, map("path", store.save(new Store.Upload(jpeg, "image/jpeg"))));
        }
    }

    private Map<String, Object> send(String patientId, int type, Object content) {
        synchronized (store) {
            Patient p = patient(patientId);
            Session s = store.openSession(p);
            Map<String, Object> m = map("id", store.nextId(), "from", map("id", p.id, "name", p.name),
                    "to", map("id", p.doctorId), "session", PatientApi.session(s), "type", type, "content", content,
                    "relation", "0", "sendTime", String.valueOf(System.currentTimeMillis()), "lastPlatform", "0");
            store.messages.add(m);
            backend.broker.publish(p.doctorId, new Gson().toJson(m));
            return m;
        }
    }

    /** The patient's open session ends: kept, and the notice t=4 published (relation 0: from the patient). */
    public Session endSession(String patientId) {
        synchronized (store) {
            Patient p = patient(patientId);
            Session s = store.openSession(p);
            s.end = System.currentTimeMillis();
            notice(p.doctorId, "4", map("sessionId", s.id, "beginTime", String.valueOf(s.begin),
                    "endTime", String.valueOf(s.end), "relation", "0", "fromId", p.id, "toId", p.doctorId));
            return s;
        }
    }

    /** The platform's notice to a doctor (from id "0", the platform): t 2 platform notice, 3 account state, 8 upload logs; i its JSON text. */
    public void notice(String doctorId, String t, Map<String, Object> info) {
        if ("2".equals(t) || "3".equals(t)) { // 首页的 lateTitle，名字同 app 的 SystemMessageUtil
            synchronized (store) {
                store.lateTitles.put(doctorId, map("name", "3".equals(t) ? "账号通知" : "平台通知", "linkurl", info.get("linkUrl"),
                        "logo", info.get("headImg"), "noticetype", t, "title", info.get("title"), "sendtime", info.get("time")));
            }
        }
        backend.broker.publish(doctorId, new Gson().toJson(map("c", "1", "t", t, "i", new Gson().toJson(info), "from", map("id", "0"))));
    }

    /** A push to a doctor's private push topic: the alert and the link the notification opens. */
    public void push(String doctorId, String alert, String linkUrl) {
        backend.broker.publishTo(ChatBroker.PUSH + doctorId,
                new Gson().toJson(map("aps", map("alert", alert, "sound", "default"), "linkUrl", linkUrl, "t", "0")));
    }

    /** A patient pays the consult fee (yuan) of his open session (the doctor's app gets it in fen). */
    public Session pay(String patientId, int price) {
        synchronized (store) {
            Session s = store.openSession(patient(patientId));
            s.price = price;
            s.paid = true;
            return s;
        }
    }

    /** A patient asks for a video consult at a time (ms) and pays its price (yuan; the doctor's app gets it in fen). */
    public VideoConsult askVideo(String patientId, String desc, int price, long time) {
        synchronized (store) {
            Patient p = patient(patientId);
            VideoConsult v = new VideoConsult();
            v.id = store.nextId();
            v.doctorId = p.doctorId;
            v.patientId = p.id;
            v.desc = desc;
            v.price = price;
            v.time = time;
            store.videos.add(v);
            return v;
        }
    }

    /** A patient asks his doctor for drugs (求药): a request waiting to be handled by a prescription. */
    public Map<String, Object> askDrugs(String patientId, String drugs) {
        synchronized (store) {
            Patient p = patient(patientId);
            Map<String, Object> m = map("requireId", store.nextId(), "doctorId", p.doctorId, "patientId", p.id,
                    "inquirerId", p.id, "patientName", p.name, "patientGender", p.gender, "patientAge", p.age, "drugs", drugs,
                    "time", Store.time(System.currentTimeMillis()), "status", "1");
            backend.recipes.requires.add(m);
            return m;
        }
    }

    /** The patient asks for another person (his child, a parent ...) in his open session: the inquirer the doctor gets. */
    public Session askFor(String patientId, String name, String gender, String age, String relation) {
        synchronized (store) {
            Session s = store.openSession(patient(patientId));
            s.inquirer = map("inquirerId", Long.parseLong(store.nextId()), "name", name, "age", age,
                    "gender", "1".equals(gender) ? 1 : 0, "relationName", relation);
            return s;
        }
    }

    /** The patient hangs up the accepted video call: done (5), talkTime the call's length since the doctor accepted. */
    public VideoConsult hangUp(String videoId) {
        synchronized (store) {
            for (VideoConsult v : store.videos) {
                if (v.id.equals(videoId) && "2".equals(v.status)) {
                    PatientApi.endCall(v);
                    return v;
                }
            }
            throw new IllegalArgumentException("no call " + videoId);
        }
    }

    /** The last SMS code sent to a phone (what its owner reads), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The platform puts up a banner on the doctors' home page. */
    public void addBanner(String imageUrl, String targetUrl, String backColor) {
        synchronized (store) {
            store.banners.add(map("imageUrl", imageUrl, "targetUrl", targetUrl, "versionCode", "1", "backColor", backColor));
        }
    }

    /** The platform's review of a doctor's certification: passed (1) or failed (2). */
    public void review(String doctorId, boolean passed) {
        synchronized (store) {
            store.doctors.get(doctorId).status = passed ? "1" : "2";
        }
    }

    /** The platform's review of a doctor's filing: filed (2) or refused (3; he may file again). */
    public void reviewFiling(String doctorId, boolean passed) {
        synchronized (store) {
            store.doctors.get(doctorId).recordStatus = passed ? "2" : "3";
        }
    }

    /** The platform publishes a new version of the doctors' app. */
    public void release(String version, String url, String size, String prompt, boolean force) {
        synchronized (store) {
            store.release = map("lastVerNum", version, "url", url, "lastVerSize", size, "prompt", prompt, "force", force);
        }
    }

    public Doctor doctor(String phone) {
        synchronized (store) {
            return store.doctorByPhone(phone);
        }
    }

    private Patient patient(String id) {
        Patient p = store.patients.get(id);
        if (p == null || p.deleted) {
            throw new IllegalArgumentException("no patient " + id);
        }
        return p;
    }

    // ---------------- the same over HTTP ----------------

    Object add(Req r) throws Fail {
        try {
            return map("patientId", addPatient(r.need("doctorId"), r.need("name"), r.get("letter"), r.get("gender"),
                    r.get("age"), r.get("city")).id);
        } catch (IllegalArgumentException e) {
            throw new Fail(BAD_PARAM, e.getMessage());
        }
    }

    Object write(Req r) throws Fail {
        try {
            return write(r.need("patientId"), r.need("content"));
        } catch (IllegalArgumentException e) {
            throw new Fail(BAD_PARAM, e.getMessage());
        }
    }

    Object pay(Req r) throws Fail {
        try {
            return PatientApi.session(pay(r.need("patientId"), Integer.parseInt(r.need("price"))));
        } catch (IllegalArgumentException e) {
            throw new Fail(BAD_PARAM, e.getMessage());
        }
    }

    Object askVideo(Req r) throws Fail {
        try {
            return map("id", askVideo(r.need("patientId"), r.get("desc"), r.num("price", 0), Long.parseLong(r.need("time"))).id);
        } catch (IllegalArgumentException e) {
            throw new Fail(BAD_PARAM, e.getMessage());
        }
    }

    Object sms(Req r) throws Fail {
        return store.smsCodes.get(r.need("phoneNum"));
    }
}
