/*
 * Part of the backend stand-in (EhpBackend): the doctor's account (SMS code, register, RSA login), home and user
 * centre, profile, certification photos, certificates and internet-hospital filing with its face-verification order.
 */
package com.bririzo.ehp.backend;

import com.bririzo.ehp.backend.EhpBackend.Fail;
import com.bririzo.ehp.backend.EhpBackend.Req;
import com.bririzo.ehp.backend.Store.Doctor;
import com.bririzo.ehp.backend.Store.Patient;
import com.bririzo.ehp.backend.Store.Session;
import com.bririzo.sign.config.SignConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import static com.bririzo.ehp.backend.EhpBackend.BAD_PARAM;
import static com.bririzo.ehp.backend.EhpBackend.REFUSED;
import static com.bririzo.ehp.backend.EhpBackend.list;
import static com.bririzo.ehp.backend.EhpBackend.map;

class DoctorApi {

    /** 职称：1-3 中级及以上（可申请多点执业备案），4 医师 */
    static final String[] TITLES = {"", "主任医师", "副主任医师", "主治医师", "医师"};
    static final String[] DEPARTMENTS = {"", "内科", "外科", "妇产科", "儿科", "皮肤科", "中医科"};
    /** 资质审核中（ChatDetailActivity提示） */
    static final long CHECKING = 13050127;
    private static final long SMS_INTERVAL = 60_000, SMS_TIME_WINDOW = 300_000;

    private final Store store;
    private final String secretKey;
    private final SecureRandom random = new SecureRandom();

    DoctorApi(Store store, String secretKey) {
        this.store = store;
        this.secretKey = secretKey;
    }

    // ---------------- 注册、登录 ----------------

    Object publicKey(Req r) {
        return map("publicKey", Base64.getEncoder().encodeToString(store.rsa.getPublic().getEncoded()));
    }

    Object time(Req r) {
        return System.currentTimeMillis();
    }

    /** 发送验证码：md5签名（参数按名排序后接SECRET_KEY）与时间戳都要对 */
    Object sendSms(Req r) throws Fail {
        String phone = r.need("phoneNum");
        String t = r.need("t");
        String sign = md5("actionType=" + r.get("actionType") + "&phoneNum=" + phone + "&t=" + t + secretKey);
        if (!sign.equals(r.get("sign")) || Math.abs(System.currentTimeMillis() - parseLong(t)) > SMS_TIME_WINDOW) {
            throw new Fail(REFUSED, "请求无效");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(BAD_PARAM, "手机号格式不对");
        }
        Long last = store.smsTimes.get(phone);
        if (last != null && System.currentTimeMillis() - last < SMS_INTERVAL) {
            throw new Fail(EhpBackend.SMS_TOO_OFTEN, "验证码已发送，请稍后再试");
        }
        store.smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        store.smsTimes.put(phone, System.currentTimeMillis());
        return null;
    }

    Object validateRegist(Req r) throws Fail {
        String phone = r.need("phoneNum");
        if (store.doctorByPhone(phone) != null) {
            throw new Fail(REFUSED, "该手机号已注册");
        }
        String code = store.smsCodes.get(phone);
        if (code == null || !code.equals(r.get("verifyCode").trim())) {
            throw new Fail(REFUSED, "验证码错误");
        }
        return null;
    }

    Object regist(Req r) throws Fail {
        String phone = r.need("phoneNum");
        String name = r.need("name");
        String password = decrypt(r.need("password"));
        if (password.length() < 6) {
            throw new Fail(REFUSED, "密码至少6位");
        }
        if (store.smsCodes.remove(phone) == null) {
            throw new Fail(REFUSED, "请先获取验证码");
        }
        if (store.doctorByPhone(phone) != null) {
            throw new Fail(REFUSED, "该手机号已注册");
        }
        Doctor d = new Doctor();
        d.id = store.nextId();
        d.phone = phone;
        d.name = name;
        d.passwordHash = sha256(d.id + password);
        store.doctors.put(d.id, d);
        return null;
    }

    Object genLoginKey(Req r) throws Fail {
        Doctor d = store.doctorByPhone(r.need("phoneNum"));
        if (d == null) {
            throw new Fail(REFUSED, "该手机号未注册");
        }
        String loginId = store.nextId();
        String loginKey = Long.toHexString(random.nextLong());
        store.loginKeys.put(loginId, new String[]{d.phone, loginKey});
        return map("loginId", loginId, "loginKey", loginKey);
    }

    /** 一次性的loginKey加RSA加密的密码；换了设备时deviceFlag为0 */
    Object login(Req r) throws Fail {
        String[] key = store.loginKeys.remove(r.need("loginId"));
        if (key == null || !key[1].equals(r.get("loginKey"))) {
            throw new Fail(REFUSED, "登录已过期，请重新登录");
        }
        Doctor d = store.doctorByPhone(key[0]);
        if (!d.passwordHash.equals(sha256(d.id + decrypt(r.need("password"))))) {
            throw new Fail(REFUSED, "手机号或密码错误");
        }
        String firstFlag = d.token == null ? "1" : "0";
        String deviceFlag = d.device == null || d.device.equals(r.get("deviceSN")) ? "1" : "0";
        d.device = r.get("deviceSN");
        d.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return map("doctorId", d.id, "token", d.token, "firstFlag", firstFlag, "status", d.status,
                "deviceFlag", deviceFlag);
    }

    // ---------------- 首页、个人中心 ----------------

    Object userCenter(Req r) throws Fail {
        Doctor d = r.doctor();
        int titleRecord = titleRecord(d);
        return map("titleRecord", titleRecord, "recordStatus", d.recordStatus, "name", d.name,
                "headerImageUrl", d.headerImageUrl, "status", d.status, "recordable",
                titleRecord == 1 && "1".equals(d.status) ? "1" : "0", "title", d.title, "isPublic", "0",
                "realnameStatus", d.realnameStatus, "totalPoint", "0");
    }

    /** 首页：医生资料、患者数、处方数（建议开方）、待处理的咨询、视频待接诊、广告位、最新的通知 */
    Object baseInfo(Req r) throws Fail {
        Doctor d = r.doctor();
        int untreated = 0;
        for (Session s : store.sessions) {
            if (s.doctorId.equals(d.id) && s.end == 0 && lastFromPatient(s)) {
                untreated++;
            }
        }
        int recipes = 0, passed = 0;
        for (Map<String, Object> recipe : store.recipes) {
            if (d.id.equals(recipe.get("doctorId"))) {
                recipes++;
                passed += "2".equals(recipe.get("checkingStatus")) ? 1 : 0; // 2 审核通过（ChatModelMedicalRecord）
            }
        }
        return map("doctorId", d.id, "name", d.name, "departmentId", d.departmentId, "headerImageUrl",
                d.headerImageUrl, "status", d.status, "recordStatus", d.recordStatus, "recomTrialTimes", "0",
                "recomAuditRate", recipes == 0 ? "0%" : passed * 100 / recipes + "%", "showCommission", "0",
                "recomSafe", "1", "applyingPoint", "0", "ispublic", "0", "requiredFlag",
                "1".equals(d.status) ? "1" : "0", "departmentName", d.department, "firstDepartmentName", d.department,
                "hospitalName", d.hospital, "realnameStatus", d.realnameStatus,
                "requireRecomNum", String.valueOf(recipes), "untreatedRequireNum", String.valueOf(untreated),
                "personalPatientNum", String.valueOf(store.patientsOf(d.id).size()),
                "banner", store.banners, "layer", list(), "lateTitle", store.lateTitles.getOrDefault(d.id, map()));
    }

    private boolean lastFromPatient(Session s) {
        Object relation = null;
        for (Map<String, Object> m : store.messages) {
            if (s.id.equals(((Map<?, ?>) m.get("session")).get("sessionId"))) {
                relation = m.get("relation");
            }
        }
        return "0".equals(relation);
    }

    // ---------------- 个人资料 ----------------

    Object userDetail(Req r) throws Fail {
        Doctor d = r.doctor();
        return map("name", d.name, "departmentId", d.departmentId, "customDepartmentName",
                "0".equals(d.departmentId) ? d.department : "", "gender",
                "1".equals(d.gender) ? "男" : "0".equals(d.gender) ? "女" : "", "cityId", d.cityId,
                "hospitalId", d.hospitalId, "hospital", d.hospital, "titleId", d.titleId, "expertise", d.expertise,
                "introduction", d.introduction, "department", d.department,
                "uploadStatus", d.titleCertificateUrl.isEmpty() ? "0" : "1", "title", d.title, "status", d.status);
    }

    Object saveBase(Req r) throws Fail {
        Doctor d = r.doctor();
        String departmentId = r.get("departmentId");
        String titleId = r.get("titleId");
        String department = "0".equals(departmentId) ? r.need("customDepartment") : pick(DEPARTMENTS, departmentId);
        String title = "0".equals(titleId) ? "" : pick(TITLES, titleId);
        if (department == null || title == null) {
            throw new Fail(BAD_PARAM, "科室或职称不存在");
        }
        d.name = r.need("name");
        d.gender = r.get("gender");
        d.cityId = r.get("cityId");
        d.hospitalId = r.get("hospitalId");
        d.hospital = r.get("hospitalName");
        d.departmentId = departmentId;
        d.department = department;
        d.titleId = titleId;
        d.title = title;
        d.expertise = r.get("expertise");
        d.introduction = r.get("introduction");
        return null;
    }

    /** 医生认证的照片：工作证（emcard）、执业证第一页和第二页（可无）、执业证编号；提交后认证中 */
    Object saveAuth(Req r) throws Fail {
        Doctor d = r.doctor();
        String number = r.need("licenseNumber");
        Store.Upload emcard = r.files.get("emcard"), license = r.files.get("license"), license2 = r.files.get("license2");
        if (emcard == null || license == null) {
            throw new Fail(BAD_PARAM, "请上传证件照片");
        }
        d.titleCertificateUrl = store.save(emcard);
        d.qualificationUrls = license2 == null ? list(store.save(license)) : list(store.save(license), store.save(license2));
        d.quaNumber = number;
        d.status = "0";
        return null;
    }

    /** 职称列表（ProfessionalRanksActivity）：titleId, title */
    Object titleList(Req r) throws Fail {
        r.doctor();
        List<Object> titles = new ArrayList<>();
        for (int i = 1; i < TITLES.length; i++) {
            titles.add(map("titleId", String.valueOf(i), "title", TITLES[i]));
        }
        return titles;
    }

    Object authData(Req r) throws Fail {
        Doctor d = r.doctor();
        return map("avatar", d.headerImageUrl, "bankStatus", "0", "department", d.department, "doctorId", d.id,
                "emcard", d.titleCertificateUrl, "failReason", "", "name", d.name, "status", d.status,
                "title", d.title, "uploadStatus", d.titleCertificateUrl.isEmpty() ? "0" : "1",
                "medicalLicense", map("licenseNumber", d.quaNumber,
                        "versionType", d.qualificationUrls.size() > 1 ? "1" : "2", "urls", d.qualificationUrls),
                "sealimage", "");
    }

    // ---------------- 互联网医院备案 ----------------

    Object recordDetail(Req r) throws Fail {
        Doctor d = r.doctor();
        return map("doctorId", d.id, "idCard", map("number", d.idNumber, "urls", d.idCardUrls),
                "qualificationCertificate", map("quaNumber", d.quaNumber, "urls", d.qualificationUrls),
                "titleCertificateUrl", d.titleCertificateUrl);
    }

    /** 人脸核验的业务订单，核验通过后才能提交备案 */
    Object faceId(Req r) throws Fail {
        Doctor d = r.doctor();
        String idNo = r.need("idNo");
        if (!idNo.matches("\\d{17}[\\dXx]")) {
            throw new Fail(BAD_PARAM, "身份证号格式不对");
        }
        d.idNumber = idNo;
        d.faceId = store.nextId() + Long.toHexString(random.nextLong());
        String nonce = Long.toHexString(random.nextLong());
        return map("faceId", d.faceId, "agreementNo", "EHP" + store.nextId(), "openApiNonce", nonce,
                "openApiUserId", d.id, "openApiSign", sha256(d.faceId + nonce + d.id + secretKey));
    }

    Object recordApply(Req r) throws Fail {
        Doctor d = r.doctor();
        String idNumber = r.need("idNumber");
        // 实名认证服务（sign.service=3）时，备案前要人脸核验（与app读同一个设置）
        if ("3".equals(SignConfig.getSeviceName()) && (d.faceId.isEmpty() || !d.idNumber.equals(idNumber))) {
            throw new Fail(REFUSED, "请先完成人脸核验");
        }
        String quaNumber = r.need("quaNumber");
        Store.Upload up = r.files.get("idCardUp"), down = r.files.get("idCardDown"), title = r.files.get("titleCertificate");
        List<String> qualification = new ArrayList<>();
        for (String name : new String[]{"qualification", "supplyQualification"}) {
            if (r.files.containsKey(name)) {
                qualification.add(store.save(r.files.get(name)));
            }
        }
        if (up == null || down == null || title == null || qualification.isEmpty()) {
            throw new Fail(BAD_PARAM, "请上传证件照片");
        }
        d.idCardUrls = list(store.save(up), store.save(down));
        d.titleCertificateUrl = store.save(title);
        d.qualificationUrls = qualification;
        d.quaNumber = quaNumber;
        d.idNumber = idNumber;
        d.recordStatus = "1";
        d.faceId = "";
        return null;
    }

    /** 开药检验：认证通过的医生才能开处方，认证中为13050127 */
    Object verifySend(Req r) throws Fail {
        Doctor d = r.doctor();
        if ("0".equals(d.status) || "3".equals(d.status)) {
            throw new Fail(CHECKING, "您的资质正在审核中，审核通过后才能开处方");
        }
        if (!"1".equals(d.status)) {
            throw new Fail(REFUSED, "请先完成医生认证");
        }
        return null;
    }

    // ---------------- 电子签名：实名、签名方式、签名密码 ----------------

    /** 签名方式（willType）：1 密码，2 指纹 */
    static final String[] SIGN_TYPES = {"", "密码", "指纹"};

    /** 实名核验的验证码，发到医生的手机 */
    Object realnameCode(Req r) throws Fail {
        Doctor d = r.doctor();
        Long last = store.smsTimes.get(d.phone);
        if (last != null && System.currentTimeMillis() - last < SMS_INTERVAL) {
            throw new Fail(EhpBackend.SMS_TOO_OFTEN, "验证码已发送，请稍后再试");
        }
        store.smsCodes.put(d.phone, String.format("%06d", random.nextInt(1_000_000)));
        store.smsTimes.put(d.phone, System.currentTimeMillis());
        return null;
    }

    Object realnameCheck(Req r) throws Fail {
        Doctor d = r.doctor();
        useCode(d, r.need("code"));
        d.realnameStatus = "1";
        return null;
    }

    Object signTypes(Req r) throws Fail {
        Doctor d = r.doctor();
        List<Object> types = new ArrayList<>();
        for (int i = 1; i < SIGN_TYPES.length; i++) {
            types.add(map("name", SIGN_TYPES[i], "index", i - 1, "value", String.valueOf(i),
                    "checked", String.valueOf(i).equals(d.signType)));
        }
        return types;
    }

    Object saveSignType(Req r) throws Fail {
        Doctor d = r.doctor();
        String type = r.need("willType");
        if (pick(SIGN_TYPES, type) == null) {
            throw new Fail(BAD_PARAM, "签名方式不存在");
        }
        if ("1".equals(type) && d.signPasswordHash.isEmpty()) {
            throw new Fail(REFUSED, "请先设置签名密码");
        }
        d.signType = type;
        return null;
    }

    Object passwordStatus(Req r) throws Fail {
        return !r.doctor().signPasswordHash.isEmpty();
    }

    /** 签名密码：RSA加密，凭发到手机的验证码 */
    Object setPassword(Req r) throws Fail {
        Doctor d = r.doctor();
        String password = decrypt(r.need("passwd"));
        if (!password.matches("\\d{6}")) {
            throw new Fail(BAD_PARAM, "签名密码为6位数字");
        }
        useCode(d, r.need("code"));
        d.signPasswordHash = signPasswordHash(d, password);
        return null;
    }

    private void useCode(Doctor d, String code) throws Fail {
        if (!code.equals(store.smsCodes.get(d.phone))) {
            throw new Fail(REFUSED, "验证码错误");
        }
        store.smsCodes.remove(d.phone);
    }

    // ---------------- 推送、登录通知、版本 ----------------

    Object pushToken(Req r) throws Fail {
        r.doctor().pushToken = r.need("deviceToken");
        return null;
    }

    Object initNotice(Req r) throws Fail {
        r.doctor().initType = r.get("initType");
        return null;
    }

    /** result 0 不需要更新，1 可跳过的更新，2 强制更新（平台发布的版本，见PatientSide.release） */
    Object checkVersion(Req r) throws Fail {
        Map<String, Object> release = store.release;
        if (release == null || compareVersions(String.valueOf(release.get("lastVerNum")), r.need("version")) <= 0) {
            return map("result", "0", "lastVerNum", r.get("version"), "lastVerSize", "", "url", "", "prompt", "已是最新版本");
        }
        Map<String, Object> answer = new java.util.HashMap<>(release);
        answer.put("result", Boolean.TRUE.equals(release.get("force")) ? "2" : "1");
        return answer;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? parseLong(x[i]) : 0, i < y.length ? parseLong(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    // ---------------- 工具 ----------------

    static int titleRecord(Doctor d) {
        return d.titleId.matches("[123]") ? 1 : 0;
    }

    private static String pick(String[] names, String id) {
        try {
            int i = Integer.parseInt(id);
            return i > 0 && i < names.length ? names[i] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String decrypt(String base64) throws Fail {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, store.rsa.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(REFUSED, "密码无法解密");
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        return hex("MD5", s);
    }

    /** 签名密码只存摘要（设置时和签名时同一算法） */
    static String signPasswordHash(Doctor d, String password) {
        return sha256(d.id + "sign" + password);
    }

    static String sha256(String s) {
        return hex("SHA-256", s);
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
