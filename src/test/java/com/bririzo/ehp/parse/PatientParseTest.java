package com.bririzo.ehp.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * 患者列表（特别关注 + A-Z 分组）和患者分组的解析
 */
@RunWith(RobolectricTestRunner.class)
public class PatientParseTest {

    @Test
    public void patientListWithFollowedGroupAndLetters() {
        String json = "{\"code\":\"0\",\"data\":[{"
                + "\"specList\":[{\"id\":\"p1\",\"name\":\"张三\",\"remarkName\":\"老张\",\"abckey\":\"Z\",\"shield\":\"true\","
                + "\"consultCost\":\"500\",\"myGroup\":[\"高血压\",\"复诊\"],\"diagnosis\":[\"头痛\",\"失眠\"]}],"
                + "\"abcList\":[{\"key\":\"L\",\"voList\":[{\"id\":\"p2\",\"name\":\"李四\",\"abckey\":\"L\",\"shield\":\"false\",\"gender\":\"1\",\"age\":\"30\"}]}]"
                + "}]}";
        ArrayList<ChatModel> list = new ArrayList<>();
        Parse2PatientBean.parse(list, XCJsonParse.getJsonParseData(json));
        assertEquals(2, list.size());

        UserPatient followed = list.get(0).getUserPatient();
        assertEquals("p1", followed.getPatientId());
        assertEquals("老张", followed.getPatientDisplayName());
        assertEquals("1", followed.getIsShield());
        assertEquals("500", followed.getPayAmount());

        UserPatient other = list.get(1).getUserPatient();
        assertEquals("李四", other.getPatientDisplayName());
        assertEquals("0", other.getIsShield());
        assertEquals("L", other.getPatientLetter());
        assertEquals("30", other.getPatientAge());
    }

    @Test
    public void groupsAndEmptyAnswers() {
        String json = "{\"data\":[{\"id\":\"g1\",\"groupName\":\"高血压\",\"groupCount\":\"3\"},{\"id\":\"g2\",\"groupName\":\"复诊\",\"groupCount\":\"0\"}]}";
        assertEquals(2, new Parse2PatientGroupBean().parse(XCJsonParse.getJsonParseData(json)).size());
        assertTrue(new Parse2PatientGroupBean().parse(XCJsonParse.getJsonParseData("{\"data\":[]}")).isEmpty());

        ArrayList<ChatModel> list = new ArrayList<>();
        Parse2PatientBean.parse(list, XCJsonParse.getJsonParseData("{\"code\":\"0\",\"data\":[]}"));
        Parse2PatientBean.parse(list, null);
        assertTrue(list.isEmpty());
    }
}
