/*
 * Keeps certificates and keys per alias in the BJCADB SQLite database, one table per alias named
 * "BJCACT_" plus the alias. Each table holds one row per key use, with the key use written as a
 * string in the type column and a CertKey encoded by CertKeyBuild as the blob. Every method opens
 * a RecordStore for that table, reads or writes rows, then closes it. Only setCert, saveKey and
 * saveCerts open with create set to true, so reads and private-key updates never create a table.
 */
package cn.org.bjca.wsecx.soft.keystore;

import android.content.Context;

import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.bean.CertKeyBuild;
import cn.org.bjca.wsecx.soft.storage.Record;
import cn.org.bjca.wsecx.soft.storage.RecordStore;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 证书存储
 *
 */
public class CertStoreImpl implements CertStore2 {

    /**
     * No connection is held between calls; each method opens and closes the database through this
     * context.
     */
    private Context context;

    public CertStoreImpl(Context context) {
        this.context = context;
    }

    /**
     * 获取certAlias 下某个类型的证书
     *
     * @param certAlias
     * @param keyuse
     * @return
     */
    @Override
    public Record getRecord(String certAlias, int keyuse) throws IOException {
        // The table list is checked first so that an unknown alias returns null instead of
        // querying a missing table. The listing store closes itself inside listTables. The key use
        // is stringified to match the type column, for example 2 becomes "2".
        String tt = withPrefix(certAlias);

        if (!new RecordStore(context).listTables().contains(tt))
            return null;
        RecordStore rd = new RecordStore(tt, context, false);
        Record rds = rd.getRecordByType(keyuse + "");
        rd.close();
        return rds;
    }

    /**
     * 更新证书
     */
    @Override
    public boolean setCert(String certAlias, int keyuse, byte[] der) throws IOException {
        // Rejects a blank alias or empty certificate bytes before any storage access.
        if (certAlias == null || certAlias.trim().length() == 0
                || der == null || der.length == 0)
            return false;

        String tt = withPrefix(certAlias);
        // The table is created if missing, but when no row exists for this key use nothing is
        // inserted, and true is still returned.
        RecordStore rd = new RecordStore(tt, context, true);
        Record rds = rd.getRecordByType(keyuse + "");

        if (rds != null) {
            // Decodes the stored CertKey, replaces only the certificate and re-encodes it, so the
            // stored private key is kept.
            CertKey key = CertKeyBuild.getCert(rds.getRecord());
            key.setCert(der);
            byte[] keybyte = CertKeyBuild.getByteCert(key);
            rds.setRecord(keybyte);
            rd.updateRecord(rds.getRecordId(), rds);
        }

        rd.close();
        return true;
    }

    /**
     * update privateKey
     */
    @Override
    public boolean setPriKey(String certAlias, int keyuse, byte[] encPriKey) throws IOException {
        if (certAlias == null || certAlias.trim().length() == 0 || encPriKey == null || encPriKey.length == 0)
            return false;

        String tt = withPrefix(certAlias);
        // Opens without creating the table. A missing row returns false, so this can only update
        // an existing private key.
        RecordStore rd = new RecordStore(tt, context, false);
        Record rds = rd.getRecordByType(keyuse + "");

        if (rds != null) {
            CertKey key = CertKeyBuild.getCert(rds.getRecord());

            key.setPriKey(encPriKey);
            byte[] keybyte = CertKeyBuild.getByteCert(key);
            rds.setRecord(keybyte);
            rd.updateRecord(rds.getRecordId(), rds);

        } else {// 仅仅支持更新私钥
            rd.close();
            return false;
        }
        rd.close();
        return true;
    }


    @Override
    public HashMap<String, Integer> getCertCounts() {
        // Returns a map from alias to row count. The alias is the text after the first underscore:
        // "BJCACT_user1" maps to "user1", while "BJCACT_a_b" maps to "a".
        HashMap<String, Integer> mapcount = new HashMap<String, Integer>();
        RecordStore rd = new RecordStore(context);

        List<String> s = rd.listTables();

        for (Iterator<String> it = s.iterator(); it.hasNext(); ) {
            String tt = it.next();
            if (tt.startsWith("BJCACT_")) {

                // Reassigning is possible because listTables already closed the listing store.
                rd = new RecordStore(tt, context, false);

                Map<Integer, Record> rds = rd.readAll();
                mapcount.put(tt.split("_")[1], rds.size());
                rd.close();
            }
        }
        return mapcount;
    }

    @Override
    public boolean saveKey(String certAlias, CertKey certKey) throws IOException {
        if (certAlias == null || certAlias.trim().length() == 0)
            return false;
        if (certKey == null)
            return false;

        // Inserts or updates by the certKey's own key use: a new row if none has that type,
        // otherwise the blob is overwritten in place.
        RecordStore rd = new RecordStore(withPrefix(certAlias), context, true);

        Record rds = rd.getRecordByType(certKey.getKeyUse() + "");

        if (rds == null) {
            byte[] keybyte = CertKeyBuild.getByteCert(certKey);
            rds = new Record(certKey.getKeyUse() + "", keybyte);
            rd.insertRecord(rds);
        } else {
            rds.setRecord(CertKeyBuild.getByteCert(certKey));
            rd.updateRecord(rds.getRecordId(), rds);
        }

        rd.close();
        return true;
    }

    @Override
    public boolean saveCerts(String certAlias, byte[] der1, byte[] der2) throws IOException {
        if (certAlias == null || certAlias.trim().length() == 0)
            return false;

        RecordStore rd = new RecordStore(withPrefix(certAlias), context, true);
        // Replaces the whole table contents: every existing row is deleted before the new ones are
        // written.
        Map<Integer, Record> rds = rd.readAll();
        Collection<Integer> rds_key = rds.keySet();
        // 清除此表中所有数据
        for (Iterator<Integer> it = rds_key.iterator(); it.hasNext(); ) {
            rd.deleteRecord(it.next());
        }

        if (der1 != null) {
            // Each blob is parsed only to learn its key use. The raw bytes are stored unchanged. A
            // null argument is skipped.
            CertKey ck = CertKeyBuild.getCert(der1);
            rd.insertRecord(new Record(ck.getKeyUse() + "", der1));
        }
        if (der2 != null) {
            CertKey ck2 = CertKeyBuild.getCert(der2);
            rd.insertRecord(new Record(ck2.getKeyUse() + "", der2));
        }

        rd.close();
        return true;
    }

    /**
     * The table name is derived from this prefix. getCertCounts and removeByName match tables
     * against the same prefix.
     */
    private static String withPrefix(String certAlias) {
        return "BJCACT_" + certAlias;
    }

    @Override
    public void clearAll() {

        // Drops every listed table whose name contains "BJCACT_" anywhere, not only at the start.
        RecordStore rd = new RecordStore(context);
        List<String> s = rd.listTables();
        for (Iterator<String> it = s.iterator(); it.hasNext(); ) {
            String tt = it.next();
            if (tt.contains("BJCACT_")) {
                rd = new RecordStore(tt, context, false);
                rd.dropTable(tt);
                rd.close();
            }
        }

    }

    /**
     *
     * 根据certalias 删除存储
     *
     * @param certAlias
     */
    @Override
    public void removeByName(String certAlias) {

        // Drops only the table equal to the prefixed alias. If no table matches, nothing happens.
        RecordStore rd = new RecordStore(context);
        List<String> s = rd.listTables();
        for (Iterator<String> it = s.iterator(); it.hasNext(); ) {
            String tt = it.next();
            if (tt.startsWith("BJCACT_"))
                if (tt.equals(withPrefix(certAlias))) {
                    rd = new RecordStore(tt, context, false);
                    rd.dropTable(tt);
                    rd.close();
                }
        }
    }


}
