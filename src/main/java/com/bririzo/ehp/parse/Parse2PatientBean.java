/*
 * Converts patient-list responses into ChatModel objects whose user-patient record holds each
 * patient's profile. The list methods walk the "data" array under key names taken from a fresh
 * PatientAbcBean and hand each patient to setXC_ChatModelList, appending into lists the caller
 * owns. parseGroupList and parsePatientBean map a narrower set of fields themselves. Exceptions
 * are printed or ignored, so callers can receive partly filled lists or models. SortChineseName
 * orders models by letter key under Chinese collation, and getSortChineseName hands out one shared
 * instance of it.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.PatientAbcBean;
import com.bririzo.ehp.model.PatientInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Parse2PatientBean {
    /**
     * Shared comparator, created on first request by getSortChineseName.
     */
    private static SortChineseName sortChineseName;

    /**
     * Appends to the list without clearing it. Special-attention patients come first, marked
     * isAttention "true", then every group's voList in abcList order, marked "false". Example: a
     * specList of 2 plus groups of 3 and 1 adds 6 models, with the 2 attention ones at the front.
     */
    public static void parse(ArrayList<ChatModel> list, XCJsonBean xCJsonBean) {
        if (xCJsonBean == null) {
            return;
        }
        try {
            // PatientAbcBean is used here only as a holder of JSON key names.
            PatientAbcBean patientAbcBean = new PatientAbcBean();

            List<XCJsonBean> xc_dataList = xCJsonBean.getList(patientAbcBean.data);
            if (xc_dataList == null || xc_dataList.size() == 0) {
                return;
            }
            XCJsonBean xc_data = xc_dataList.get(0);
            if (xc_data == null) {
                return;
            }
            // 特殊关注
            List<XCJsonBean> specList = xc_data.getList(patientAbcBean.specList);
            if (specList != null && specList.size() > 0) {
                list.addAll(setXC_ChatModelList(specList, "true"));
            }
            // ABCList
            List<XCJsonBean> abcList = xc_data.getList(patientAbcBean.abcList);
            if (abcList != null && abcList.size() > 0) {
                for (XCJsonBean model : abcList) {
                    List<XCJsonBean> voList = model.getList(patientAbcBean.voList);
                    if (voList != null && voList.size() > 0) {
                        list.addAll(setXC_ChatModelList(voList, "false"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats every element of "data" as a patient and appends them with an empty isAttention
     * string, neither "true" nor "false".
     */
    public static void parseList(ArrayList<ChatModel> list, XCJsonBean xCJsonBean) {
        if (xCJsonBean == null) {
            return;
        }
        try {
            PatientAbcBean patientAbcBean = new PatientAbcBean();

            List<XCJsonBean> xc_dataList = xCJsonBean.getList(patientAbcBean.data);
            if (xc_dataList == null || xc_dataList.size() == 0) {
                return;
            }
            list.addAll(setXC_ChatModelList(xc_dataList, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills parallel lists so that keys[i] is a group key and values[i] its patients; a group with
     * an empty key or no voList is skipped entirely, keeping the indices aligned. Unlike parseort,
     * it walks the data array itself and does not clear the inputs.
     */
    public static void parseABCList(ArrayList<String> keys, List<List<ChatModel>> values, XCJsonBean xCJsonBean) {
        if (xCJsonBean == null) {
            return;
        }
        try {
            PatientAbcBean patientAbcBean = new PatientAbcBean();

            List<XCJsonBean> xc_dataList = xCJsonBean.getList(patientAbcBean.data);
            // Only a null first element stops the method here; a null later element throws inside
            // the loop and is caught, keeping the groups already added.
            if (xc_dataList == null || xc_dataList.size() == 0 || xc_dataList.get(0) == null) {
                return;
            }
            XCJsonBean item;
            for (int i = 0, j = xc_dataList.size(); i < j; i++) {
                item = xc_dataList.get(i);
                String key = item.getString(patientAbcBean.key);
                List<XCJsonBean> voList = item.getList(patientAbcBean.voList);
                if (!TextUtils.isEmpty(key) && voList != null && voList.size() > 0) {
                    keys.add(key);
                    values.add(setXC_ChatModelList(voList, "false"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces the same parallel key/value result as parseABCList, but reads it from the abcList
     * of the first data element.
     */
    public static <T>void parseort(ArrayList<String> keys, List<List<T>> values, XCJsonBean xCJsonBean) {
        if (xCJsonBean == null) {
            return;
        }
        try {
            PatientAbcBean patientAbcBean = new PatientAbcBean();
            List<XCJsonBean> xc_dataList = xCJsonBean.getList(patientAbcBean.data);
            if (xc_dataList == null || xc_dataList.size() == 0) {
                return;
            }
            XCJsonBean xc_data = xc_dataList.get(0);
            if (xc_data == null) {
                return;
            }
            // Both lists are cleared only after the first data element is found, so a null or
            // empty response keeps their previous contents.
            keys.clear();
            values.clear();
            // Declared raw so the ChatModel list can be added to List<List<T>> without a cast; the
            // elements are always ChatModel whatever T is.
            List chatModelList;
            // ABCList
            List<XCJsonBean> abcList = xc_data.getList(patientAbcBean.abcList);
            if (abcList != null && abcList.size() > 0) {
                for (XCJsonBean model : abcList) {
                    List<XCJsonBean> voList = model.getList(patientAbcBean.voList);
                    if (voList != null && voList.size() > 0) {
                        String key = model.getString(patientAbcBean.key);
                        if (!TextUtils.isEmpty(key)) {
                            chatModelList = setXC_ChatModelList(voList, "false");
                            // setXC_ChatModelList can return an empty list when its first entry
                            // fails; this check keeps a key from being added with no patients.
                            if(chatModelList != null && chatModelList.size() > 0) {
                                keys.add(key);
                                values.add(chatModelList);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 赋值给XC_ChatModel
    public static ArrayList<ChatModel> setXC_ChatModelList(List<XCJsonBean> XC_ChatModel_jsonBeanList, String isAttention) {
        // Maps each JSON patient to a new ChatModel and stamps the given isAttention string on all
        // of them. The outer try stops at the first entry that throws and returns the models built
        // so far, so the method never throws. A new list is returned on every call.
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        PatientAbcBean patientAbcBean = new PatientAbcBean();
        try {
            for (XCJsonBean model : XC_ChatModel_jsonBeanList) {
                ChatModel xC_ChatModel = new ChatModel();

                // 患者id
                xC_ChatModel.getUserPatient().setPatientId(model.getString(patientAbcBean.id));
                // 患者头像
                xC_ChatModel.getUserPatient().setPatientImgHead(model.getString(patientAbcBean.patientIcon));
                // 备注名
                xC_ChatModel.getUserPatient().setPatientMemoName(model.getString(patientAbcBean.remarkName));
                // 昵称
                xC_ChatModel.getUserPatient().setPatientName(model.getString(patientAbcBean.name));
                // ABCDEF
                xC_ChatModel.getUserPatient().setPatientLetter(model.getString(patientAbcBean.abckey));
                // 年龄
                xC_ChatModel.getUserPatient().setPatientAge(model.getString(patientAbcBean.age));
                // 性别
                xC_ChatModel.getUserPatient().setPatientGender(model.getString(patientAbcBean.gender));
                // 新建时间
                xC_ChatModel.getUserPatient().setCreateTime(model.getString(patientAbcBean.createTime));
                // 城市地址
                xC_ChatModel.getUserPatient().setCityName(model.getString(patientAbcBean.cityName));

                // 关注
                xC_ChatModel.getUserPatient().setIsAttention(isAttention);
                // 是否屏蔽
                if ("true".equals(model.getString(patientAbcBean.shield))) {
                    xC_ChatModel.getUserPatient().setIsShield("1");
                } else if ("false".equals(model.getString(patientAbcBean.shield))) {
                    xC_ChatModel.getUserPatient().setIsShield("0");
                }
                //是否用药咨询
                String sourceStr = model.getString(patientAbcBean.source);
                // An empty or missing source leaves the model's own value untouched.
                if (!TextUtils.isEmpty(sourceStr)) {
                    xC_ChatModel.getUserPatient().setSource(sourceStr);
                }

                xC_ChatModel.getUserPatient().setPayAmount(model.getString(patientAbcBean.consultCost));

                // 所属分组
                String Group = "";
                try {
                    List<String> listGroup = model.getStringList(patientAbcBean.myGroup);

                    if (listGroup.size() > 0) {
                        for (int i = 0; i < listGroup.size(); i++) {
                            // The first name is taken as-is so the joined string has no leading
                            // separator.
                            if (i == 0) {
                                Group = listGroup.get(i);
                            } else {
                                Group = Group + "，" + listGroup.get(i);
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    xC_ChatModel.getUserPatient().setMyGroup(Group);
                }
                // 患者诊断
                String Dis = "";
                try {
                    List<String> listDis = model.getStringList(patientAbcBean.diagnosis);
                    if (listDis.size() > 0) {
                        for (int i = 0; i < listDis.size(); i++) {
                            if (i == 0) {
                                Dis = listDis.get(i);
                            } else {
                                Dis = Dis + "、" + listDis.get(i);
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    xC_ChatModel.getUserPatient().setDiagnosis(Dis);
                }
                // 标签信息
                // 复购
                xC_ChatModel.getUserPatient().setRepurchase(model.getString(patientAbcBean.repurchase));
                xC_ChatModel.getUserPatient().setRepurchaseMsg(model.getString(patientAbcBean.repurchaseMsg));
                // 忠诚顾客
                xC_ChatModel.getUserPatient().setLoyalCustomers(model.getString(patientAbcBean.loyalCustomers));
                xC_ChatModel.getUserPatient().setLoyalCustomersMsg(model.getString(patientAbcBean.loyalCustomersMsg));
                // X天未用药
                xC_ChatModel.getUserPatient().setXdayNoMedicine(model.getString(patientAbcBean.xdayNoMedicine));
                xC_ChatModel.getUserPatient().setXdayNoMedicineMsg(model.getString(patientAbcBean.xdayNoMedicineMsg));
                // x天复诊
                xC_ChatModel.getUserPatient().setXdayRevisit(model.getString(patientAbcBean.xdayRevisit));
                xC_ChatModel.getUserPatient().setXdayRevisitMsg(model.getString(patientAbcBean.xdayRevisitMsg));
                // 订阅
                xC_ChatModel.getUserPatient().setSubscribe(model.getString(patientAbcBean.subscribe));
                xC_ChatModel.getUserPatient().setSubscribeMsg(model.getString(patientAbcBean.subscribeMsg));

                list.add(xC_ChatModel);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Each data element becomes a ChatModel holding only id, icon, remark name, name and group id.
     * The id is read from the patientId key, not the id key used by setXC_ChatModelList. A failure
     * keeps the models appended so far.
     */
    public static void parseGroupList(ArrayList<ChatModel> list, XCJsonBean xCJsonBean) {
        if (xCJsonBean == null) {
            return;
        }
        try {
            PatientAbcBean patientAbcBean = new PatientAbcBean();

            List<XCJsonBean> xc_dataList = xCJsonBean.getList(patientAbcBean.data);
            if (xc_dataList == null || xc_dataList.size() == 0) {
                return;
            }
            XCJsonBean model;
            for (int i = 0, j = xc_dataList.size(); i < j; i++) {
                model = xc_dataList.get(i);
                ChatModel xC_ChatModel = new ChatModel();


                // 患者id
                xC_ChatModel.getUserPatient().setPatientId(model.getString(patientAbcBean.patientId));
                // 患者头像
                xC_ChatModel.getUserPatient().setPatientImgHead(model.getString(patientAbcBean.patientIcon));
                // 备注名
                xC_ChatModel.getUserPatient().setPatientMemoName(model.getString(patientAbcBean.remarkName));
                // 昵称
                xC_ChatModel.getUserPatient().setPatientName(model.getString(patientAbcBean.name));
                // 分组id
                xC_ChatModel.getUserPatient().setGroupId(model.getString(patientAbcBean.groupId));
                list.add(xC_ChatModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the given model from data[0].patientRemarkInfo and returns true only if every step
     * runs. Fields set before an exception stay on the model even when false is returned.
     */
    public static boolean parsePatientBean(ChatModel baseQuestModel, XCJsonBean xCJsonBean) {
        if (xCJsonBean == null) {
            return false;
        }
        try {
            PatientAbcBean patientAbcBean = new PatientAbcBean();

            List<XCJsonBean> data = xCJsonBean.getList(patientAbcBean.data);
            if (data == null || data.size() == 0) {
                return false;
            }
            XCJsonBean model = data.get(0);
            XCJsonBean item = model.getModel("patientRemarkInfo");
            if (item == null) {
                return false;
            }
            // 患者id
            baseQuestModel.getUserPatient().setPatientId(item.getString(patientAbcBean.patientId));
            // 患者头像
            baseQuestModel.getUserPatient().setPatientImgHead(item.getString(patientAbcBean.patientIcon));
            // 备注名
            baseQuestModel.getUserPatient().setPatientMemoName(item.getString(patientAbcBean.remarkName));
            // 昵称
            baseQuestModel.getUserPatient().setPatientName(item.getString(patientAbcBean.name));
            //年龄
            baseQuestModel.getUserPatient().setPatientAge(item.getString(patientAbcBean.age));

            //性别
            String gender = item.getString(patientAbcBean.gender);
            // Gender is normalised: "男" or "1" becomes "1", "女" or "0" becomes "0", and anything
            // else becomes "".
            String type = "";
            if ("男".equals(gender) || "1".equals(gender)) {
                type = "1";
            } else if ("女".equals(gender) || "0".equals(gender)) {
                type = "0";
            }
            baseQuestModel.getUserPatient().setPatientGender(type);
            baseQuestModel.getUserPatient().setPayAmount(item.getString(patientAbcBean.consultCost));
            baseQuestModel.getUserPatient().setShowTips(item.getString(patientAbcBean.showTips));
            // 城市地址
            baseQuestModel.getUserPatient().setCityName(item.getString("address"));
            // tipsInfo is a separate PatientInfo built from the nested "tipsInfo" object; if
            // reading it throws, the method returns false even though the fields above are already
            // set.
            PatientInfo tipsInfo = new PatientInfo();
            XCJsonBean itemInfo = item.getModel("tipsInfo");
            tipsInfo.setRemarkName(itemInfo.getString("remarkName"));
            tipsInfo.setGender(itemInfo.getString("gender"));
            tipsInfo.setAge(itemInfo.getString("age"));
            tipsInfo.setAddress(itemInfo.getString("address"));
            tipsInfo.setPhone(itemInfo.getString("phone"));
            baseQuestModel.getUserPatient().setTipsInfo(tipsInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Orders models by patient letter ascending under Chinese collation. Ties compare the
     * createTime strings with the arguments swapped, so the larger time string sorts first.
     */
    public static class SortChineseName implements Comparator<ChatModel> {

        Collator cmp = Collator.getInstance(Locale.CHINA);

        /**
         * Package-private constructor, so code outside this package obtains the comparator through
         * getSortChineseName.
         */
        SortChineseName() {}

        @Override
        public int compare(ChatModel lhs, ChatModel rhs) {
            if (cmp.compare(lhs.getUserPatient().getPatientLetter(), rhs.getUserPatient().getPatientLetter()) > 0) {
                return 1;
            } else if (cmp.compare(lhs.getUserPatient().getPatientLetter(), rhs.getUserPatient().getPatientLetter()) < 0) {
                return -1;
            }else{
                return cmp.compare(rhs.getUserPatient().getCreateTime(), lhs.getUserPatient().getCreateTime());
            }
        }
    }

    /**
     * Lazily creates the shared comparator on the first call and returns that same instance
     * afterwards.
     */
    public static SortChineseName getSortChineseName() {
        if (sortChineseName == null) {
            sortChineseName = new SortChineseName();
        }
        return sortChineseName;
    }


}
