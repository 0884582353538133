package com.bririzo.ehp.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bririzo.ehp.model.PatientDisesaeBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 患者病情资料和病历（签名信息）的解析
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordParseTest {

    @Test
    public void diseaseInfoWithImagesAndPdfs() {
        String json = "{\"data\":[{\"patientName\":\"张三\",\"patientGender\":1,\"patientAgeStr\":\"30岁\",\"description\":\"头痛三天\","
                + "\"descriptionImgs\":[\"http://127.0.0.1/1.jpg\"],\"offlineHospital\":\"示例医院\","
                + "\"offlineERPdfs\":[{\"filepath\":\"http://127.0.0.1/r.pdf\",\"name\":\"检查报告\"}]}]}";
        PatientDisesaeBean bean = new PatientDisesaeBean();
        new Parse2PatientDisesaeModel(bean).parseJson(XCJsonParse.getJsonParseData(json));
        assertEquals("张三", bean.getPatientName());
        assertEquals(1, (int) bean.getPatientGender());
        assertEquals("头痛三天", bean.getDescription());
        assertEquals("http://127.0.0.1/1.jpg", bean.getDescriptionImgs().get(0));
        assertEquals(1, bean.getOfflineERPdfs().size());
    }

    @Test
    public void invalidRecordKeepsOnlyItsSignature() {
        String json = "{\"data\":[{\"caseType\":\"-1\",\"recoreId\":\"mr1\",\"signInfo\":{\"doctorName\":\"王医生\","
                + "\"hospitalName\":\"示例医院\",\"signTime\":\"2026-12-10\"}}]}";
        DrRecordVOBean record = new DrRecordVOBean();
        new Parse2MedicalRecordModel(record).parseJson(XCJsonParse.getJsonParseData(json));
        assertEquals("mr1", record.getId());
        assertEquals("王医生", record.getSignInfo().getDoctorName());
        assertEquals("示例医院", record.getSignInfo().getHospitalName());
        assertNull(record.getMdicalRecordVO());
    }
}
