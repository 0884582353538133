/*
 * Part of the backend stand-in (EhpBackend): the endpoints, at the URLs the app builds with AppConfig (so the
 * servers listen where the app's settings file points), and the patients' side under /patients/ on the Host server.
 */
package com.bririzo.ehp.backend;

import com.bririzo.ehp.activity.meeting.model.TRTCMeeting;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.sign.config.SignConfig;

import java.io.IOException;
import java.net.URI;

class Routes {

    static void register(EhpBackend b) throws IOException {
        Store store = b.store;
        URI host = URI.create(AppConfig.getHostUrl(""));
        store.filesRoot = host.getScheme() + "://" + host.getAuthority();
        b.broker = new ChatBroker(host.getHost(), ChatBroker.PORT);
        DoctorApi doctor = new DoctorApi(store, AppConfig.SECRET_KEY);
        b.route(AppConfig.getHostUrl(AppConfig.login_getPublicKey), doctor::publicKey);
        b.route(AppConfig.getHostUrl("/time.jsp"), doctor::time);
        b.route(AppConfig.getHostUrl(AppConfig.sendSms), doctor::sendSms);
        b.route(AppConfig.getHostUrl(AppConfig.login_validateRegist), doctor::validateRegist);
        b.route(AppConfig.getHostUrl(AppConfig.login_regist), doctor::regist);
        b.route(AppConfig.getHostUrl(AppConfig.login_genLoginKey), doctor::genLoginKey);
        b.route(AppConfig.getHostUrl(AppConfig.login_login), doctor::login);
        b.route(AppConfig.getHostUrl(AppConfig.user_center), doctor::userCenter);
        b.route(AppConfig.getHostUrl("/index/baseInfo"), doctor::baseInfo);
        b.route(AppConfig.getHostUrl(AppConfig.user_detail), doctor::userDetail);
        b.route(AppConfig.getHostUrl(AppConfig.user_saveBase), doctor::saveBase);
        b.route(AppConfig.getHostUrl("/user/titleList"), doctor::titleList);
        b.route(AppConfig.getHostUrl(AppConfig.user_authData), doctor::authData);
        b.route(AppConfig.getHostUrl("/user/saveAuth"), doctor::saveAuth);
        b.route(AppConfig.getHostUrl("/record/detail"), doctor::recordDetail);
        b.route(AppConfig.getHostUrl("/record/faceid"), doctor::faceId);
        b.route(AppConfig.getHostUrl("/record/apply"), doctor::recordApply);
        b.route(AppConfig.getPushUrl(AppConfig.pushToken), doctor::pushToken);
        b.route(AppConfig.getHostUrl(AppConfig.initNotice), doctor::initNotice);
        b.route(AppConfig.getHostUrl(AppConfig.checkVersion), doctor::checkVersion);
        b.route(AppConfig.getTuijianUrl(AppConfig.verify_send), doctor::verifySend);
        b.route(SignConfig.getUrl(SignConfig.get_time), doctor::time);
        b.route(SignConfig.getUrl(SignConfig.sendSms), doctor::sendSms);
        b.route(SignConfig.getUrl(SignConfig.realname_code), doctor::realnameCode);
        b.route(SignConfig.getUrl(SignConfig.realname_check), doctor::realnameCheck);
        b.route(SignConfig.getUrl(SignConfig.backups_detail), doctor::recordDetail);
        b.route(SignConfig.getUrl(SignConfig.get_sign_type), doctor::signTypes);
        b.route(SignConfig.getUrl(SignConfig.save_sign_type), doctor::saveSignType);
        b.route(SignConfig.getUrl(SignConfig.get_password_status), doctor::passwordStatus);
        b.route(SignConfig.getUrl(SignConfig.set_password), doctor::setPassword);

        PatientApi patients = new PatientApi(store, b.broker);
        b.route(AppConfig.getHostUrl(AppConfig.patient_my), patients::patientMy);
        b.route(AppConfig.getHostUrl("/patient/delete"), patients::patientDelete);
        b.route(AppConfig.getHostUrl("/charge/consult/list"), patients::consultList);
        b.route(AppConfig.getChatUrl("/shield/set"), patients::shieldSet);
        b.route(AppConfig.getHostUrl(AppConfig.charge_getCost), patients::chargeGetCost);
        b.route(AppConfig.getHostUrl(AppConfig.customAdd), patients::customAdd);
        b.route(AppConfig.getChatUrl("/analyse/logUpload"), patients::logUpload);
        b.route(AppConfig.getChatUrl(AppConfig.mqttChatAddress), patients::mqttChatAddress);
        b.route(AppConfig.getChatUrl(AppConfig.chat_sendMessage), patients::sendMessage);
        b.route(AppConfig.getChatUrl(AppConfig.chat_mediaUpload), patients::mediaUpload);
        b.route(AppConfig.getChatUrl(AppConfig.chatRecordList), patients::chatRecordList);
        b.route(AppConfig.getChatUrl(AppConfig.session_details), patients::sessionDetails);
        b.route(AppConfig.getChatUrl(AppConfig.serverTimeAndStatus), patients::serverTimeAndStatus);
        b.route(AppConfig.getVcHostUrl("/video/consult/to/treat/num"), patients::videoToTreatNum);
        b.route(AppConfig.getVcHostUrl("/video/consult/doctor/consult/list"), patients::videoList);
        b.route(AppConfig.getVcHostUrl("/video/consult/refusal/reason/list"), patients::refusalReasons);
        b.route(AppConfig.getVcHostUrl("/video/consult/accept"), patients::videoAccept);
        b.route(AppConfig.getVcHostUrl("/video/consult/doctor/consult/detail"), patients::videoDetail);
        b.route(AppConfig.getRecordUrl(AppConfig.patient_disease), patients::patientDisease);
        b.route(AppConfig.getHostUrl("/patient/inquirer/detail"), patients::inquirerDetail);
        b.route(AppConfig.getVcHostUrl("/video/consult/refuse"), patients::videoRefuse);
        b.route(AppConfig.getVcHostUrl("/video/consult/getAppIdAndKey"), patients::videoAppIdAndKey);
        b.route(AppConfig.getVcHostUrl("/video/consult/getImageList"), patients::videoImages);
        b.route(AppConfig.getVcHostUrl(TRTCMeeting.ROOM_CALLBACK), patients::videoRoomCallback);

        b.recipes = RecipeApi.register(b);

        PatientSide side = b.patients;
        b.route(AppConfig.getHostUrl("/patients/add"), side::add);
        b.route(AppConfig.getHostUrl("/patients/write"), side::write);
        b.route(AppConfig.getHostUrl("/patients/pay"), side::pay);
        b.route(AppConfig.getHostUrl("/patients/video"), side::askVideo);
        b.route(AppConfig.getHostUrl("/patients/sms"), side::sms);
    }
}
