package com.bririzo.ehp.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.RecommendMedicineResultBean;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * 药品、处方提交结果和处方消息中的药品 json
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendParseTest {

    @Test
    public void drugSavedRecipeAndMessageItems() {
        String drugJson = "{\"id\":\"g1\",\"name\":\"阿莫西林\",\"spec\":\"0.25g*24\",\"status\":1,\"rx\":1,\"skuId\":\"k1\","
                + "\"skus\":[{\"skuId\":\"k1\",\"name\":\"盒\",\"salePrice\":\"1500\",\"isDefault\":1}]}";
        DrugBean drug = new Parse2DrugBean().parse(new DrugBean(), XCJsonParse.getJsonParseData(drugJson));
        assertEquals("g1", drug.getId());
        assertEquals("k1", drug.getSkuId());
        assertEquals(1, drug.getSkus().size());

        RecommendMedicineResultBean result = new RecommendMedicineResultBean();
        new Parser2RecomMedResultBean(result).parseJson(XCJsonParse.getJsonParseData(
                "{\"data\":[{\"messageId\":\"m9\",\"checkingStatus\":\"1\",\"sessionId\":\"s1\",\"sendTime\":\"3000\",\"consultSourceType\":\"3\"}]}"));
        assertEquals("m9", result.getMessageId());
        assertEquals("s1", result.getSessionId());
        assertEquals("3", result.getConsultSourceType());

        // 处方消息：药品转为 json 数组存在 messageText, 再读回
        drug.getMedicineUsageBean().setQuantity("2");
        ChatModel message = new ChatModel();
        message.setMessageText(IMCreateJsonUtil.drugBean2JsonArrayString(Collections.singletonList(drug)));
        message.setRecommandId("r1");
        message.setRecommandStatus("2");
        List<DrugBean> back = IMCreateJsonUtil.recommandMedicineMsg2Drugs(message);
        assertEquals("阿莫西林", back.get(0).getName());
        assertEquals("2", back.get(0).getMedicineUsageBean().getQuantity());
        assertTrue(IMCreateJsonUtil.createMedicineJson(message).contains("\"recommandId\":\"r1\""));
        assertTrue(message.isMedicineCheckSuccess());
        assertFalse(message.isMedicineStatusDefault());

        message.setMessageText("[]");
        assertNull(IMCreateJsonUtil.recommandMedicineMsg2Drugs(message));
    }
}
