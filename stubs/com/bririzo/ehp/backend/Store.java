/*
 * State of the backend stand-in (EhpBackend), in memory: doctors, their patients, chat sessions and messages,
 * video consults, SMS codes, uploaded files, banners.
 */
package com.bririzo.ehp.backend;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

    static final String FILES = "/files/";
    private static final Map<String, String> EXTENSIONS = Map.of("image/png", ".png", "audio/mpeg", ".mp3", "video/mp4", ".mp4");

    static class Upload {
        final byte[] bytes;
        final String type;

        Upload(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public static class Doctor {
        public String id, phone, passwordHash, token, device, name = "";
        String gender = "", cityId = "", hospitalId = "", hospital = "", departmentId = "", department = "";
        String titleId = "", title = "", expertise = "", introduction = "", headerImageUrl = "";
        /** 认证状态：0、3 认证中，1 已认证，2 认证失败，4 未认证 */
        public String status = "4";
        /** 备案状态：0 未备案，1 备案中（已提交），2 已备案，3 备案未通过 */
        public String recordStatus = "0";
        String pushToken = "", initType = "", signType = "", signPasswordHash = "", realnameStatus = "0", idNumber = "", quaNumber = "", titleCertificateUrl = "", faceId = "";
        List<String> idCardUrls = new ArrayList<>(), qualificationUrls = new ArrayList<>();
        List<Map<String, Object>> services = new ArrayList<>();
    }

    public static class Patient {
        public String id, doctorId, name, letter, gender, age, city;
        long createTime;
        boolean shield, attention, deleted;
    }

    public static class Session {
        /** 会话时长（毫秒），过后会话结束 */
        static final long TIMEOUT = 24 * 3600_000L;
        public String id, doctorId, patientId;
        long begin, end;
        /** 诊费（元），0为免费 */
        int price;
        public boolean paid;
        /** 问诊人（患者为别人问诊时）：inquirerId, name, age, gender, relationName；null 为患者本人 */
        Map<String, Object> inquirer;
    }

    public static class VideoConsult {
        public String id, doctorId, patientId, desc, status = "1";
        long time, accepted;
        /** 患者付的费用（元） */
        int price;
        /** 为这次问诊发过病历（开方时关联到它） */
        boolean caseSent;
        /** 通话时长 HH:mm:ss（患者挂断后） */
        String talkTime;
        String refuseReason = "";
        public final List<String> images = new ArrayList<>();
    }

    final Map<String, Doctor> doctors = new LinkedHashMap<>();
    final Map<String, Patient> patients = new LinkedHashMap<>();
    final List<Session> sessions = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<VideoConsult> videos = new ArrayList<>();
    /** 处方（推荐用药）：doctorId, patientId, checkingStatus ... */
    final List<Map<String, Object>> recipes = new ArrayList<>();
    final List<Map<String, Object>> banners = new ArrayList<>();
    /** 每个医生收到的最新的平台/账号通知（t=2/3），首页的 lateTitle：name, linkurl, logo, noticetype, title, sendtime */
    final Map<String, Map<String, Object>> lateTitles = new HashMap<>();
    final List<Map<String, Object>> logs = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsTimes = new HashMap<>();
    /** loginId -> {phone, loginKey} */
    final Map<String, String[]> loginKeys = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    /** 平台发布的最新版本：lastVerNum, lastVerSize, url, prompt, force */
    Map<String, Object> release;
    final KeyPair rsa;
    /** http://host:port of the server the uploaded files are read from */
    String filesRoot = "";
    private long seq = 1000;

    Store() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    String save(Upload upload) {
        String id = nextId() + EXTENSIONS.getOrDefault(upload.type, ".jpg");
        files.put(id, upload);
        return filesRoot + FILES + id;
    }

    Doctor doctorByPhone(String phone) {
        for (Doctor d : doctors.values()) {
            if (d.phone.equals(phone)) {
                return d;
            }
        }
        return null;
    }

    List<Patient> patientsOf(String doctorId) {
        List<Patient> list = new ArrayList<>();
        for (Patient p : patients.values()) {
            if (p.doctorId.equals(doctorId) && !p.deleted) {
                list.add(p);
            }
        }
        return list;
    }

    /** The open session of a patient with his doctor; a new one if none is open. */
    Session openSession(Patient p) {
        for (Session s : sessions) {
            if (s.patientId.equals(p.id) && s.end == 0 && System.currentTimeMillis() - s.begin > Session.TIMEOUT) {
                s.end = s.begin + Session.TIMEOUT;
            }
            if (s.patientId.equals(p.id) && s.end == 0) {
                return s;
            }
        }
        Session s = new Session();
        s.id = nextId();
        s.doctorId = p.doctorId;
        s.patientId = p.id;
        s.begin = System.currentTimeMillis();
        sessions.add(s);
        return s;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
