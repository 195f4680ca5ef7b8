/*
 * Holds one submission as thirty-three String fields with matching getters and setters that only
 * store and return values, with no checks or conversion. Six fields have a twin ending in V
 * (dszzrx, ckzwx, ckzwxsl, blddpsx, jsrzwx, cshhssx). Each twin is a separate field with its own
 * accessors, so setting one never changes the other. Unlike the quote and step entities, this
 * class is not Serializable.
 */
package com.jalveren.paiapp.entity;

/**
 * All fields have package access, so other classes in com.jalveren.paiapp.entity can read or write
 * them directly and bypass the setters.
 */
public class FaBuPoJo {
    String dszzrx;
    /**
     * This is independent of dszzrx just above; a caller filling both must call both setters.
     */
    String dszzrxV;
    String bjmptyx;
    String clssx;
    String cltsssx;
    String zrssx;
    /**
     * uuid and id are separate values, and nothing here keeps them in step.
     */
    String uuid;
    String czhwssx;
    String jqx;
    String ckzwx;
    String ckzwxV;
    String blddpsx;
    String blddpsxV;
    String jsrzwxV;
    String jsrzwx;
    String cshhssxV;
    String cshhssx;
    String ckzwxsl;
    String ckzwxslV;
    String fdjtbssx;
    String qcdqx;
    String ssxsssx;
    String xzjsbssx;
    //行驶证
    String xingshiImage;
    //身份证
    String shenfenImage;
    //状态
    String status;
    /**
     * Like the other identifiers here, this is kept as a String, so any numeric meaning is up to
     * the caller.
     */
    String jinduId;
    //发布时间
    String fabuTime;
    //投保id
    String toubaoId;
    //报价
    String baojia;
    //保存状态
    String saveStatus;
    //发布ID
    String id;
    //用户ID
    String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClssx() {
        return clssx;
    }

    public void setClssx(String clssx) {
        this.clssx = clssx;
    }

    public String getDszzrx() {
        return dszzrx;
    }

    public void setDszzrx(String dszzrx) {
        this.dszzrx = dszzrx;
    }

    public String getBjmptyx() {
        return bjmptyx;
    }

    public void setBjmptyx(String bjmptyx) {
        this.bjmptyx = bjmptyx;
    }

    public String getJqx() {
        return jqx;
    }

    public void setJqx(String jqx) {
        this.jqx = jqx;
    }

    public String getBlddpsx() {
        return blddpsx;
    }

    public void setBlddpsx(String blddpsx) {
        this.blddpsx = blddpsx;
    }

    public String getCshhssx() {
        return cshhssx;
    }

    public void setCshhssx(String cshhssx) {
        this.cshhssx = cshhssx;
    }

    public String getJsrzwx() {
        return jsrzwx;
    }

    public void setJsrzwx(String jsrzwx) {
        this.jsrzwx = jsrzwx;
    }

    public String getCkzwx() {
        return ckzwx;
    }

    public void setCkzwx(String ckzwx) {
        this.ckzwx = ckzwx;
    }

    public String getCkzwxsl() {
        return ckzwxsl;
    }

    public void setCkzwxsl(String ckzwxsl) {
        this.ckzwxsl = ckzwxsl;
    }

    public String getQcdqx() {
        return qcdqx;
    }

    public void setQcdqx(String qcdqx) {
        this.qcdqx = qcdqx;
    }

    public String getZrssx() {
        return zrssx;
    }

    public void setZrssx(String zrssx) {
        this.zrssx = zrssx;
    }

    public String getSsxsssx() {
        return ssxsssx;
    }

    public void setSsxsssx(String ssxsssx) {
        this.ssxsssx = ssxsssx;
    }

    public String getCltsssx() {
        return cltsssx;
    }

    public void setCltsssx(String cltsssx) {
        this.cltsssx = cltsssx;
    }

    public String getFdjtbssx() {
        return fdjtbssx;
    }

    public void setFdjtbssx(String fdjtbssx) {
        this.fdjtbssx = fdjtbssx;
    }

    public String getCzhwssx() {
        return czhwssx;
    }

    public void setCzhwssx(String czhwssx) {
        this.czhwssx = czhwssx;
    }

    public String getXzjsbssx() {
        return xzjsbssx;
    }

    public void setXzjsbssx(String xzjsbssx) {
        this.xzjsbssx = xzjsbssx;
    }

    /**
     * The image fields hold only a string reference; this class loads no image data.
     */
    public String getXingshiImage() {
        return xingshiImage;
    }

    public void setXingshiImage(String xingshiImage) {
        this.xingshiImage = xingshiImage;
    }

    public String getShenfenImage() {
        return shenfenImage;
    }

    public void setShenfenImage(String shenfenImage) {
        this.shenfenImage = shenfenImage;
    }

    /**
     * status and saveStatus are two separate fields; changing one through its setter leaves the
     * other as it was.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJinduId() {
        return jinduId;
    }

    public void setJinduId(String jinduId) {
        this.jinduId = jinduId;
    }

    /**
     * Returns the time text exactly as set. Nothing here parses it into a date, so sorting or
     * comparing times needs parsing by the caller.
     */
    public String getFabuTime() {
        return fabuTime;
    }

    public void setFabuTime(String fabuTime) {
        this.fabuTime = fabuTime;
    }

    public String getToubaoId() {
        return toubaoId;
    }

    public void setToubaoId(String toubaoId) {
        this.toubaoId = toubaoId;
    }

    /**
     * The quote is kept as text too, and is returned unparsed.
     */
    public String getBaojia() {
        return baojia;
    }

    public void setBaojia(String baojia) {
        this.baojia = baojia;
    }

    public String getSaveStatus() {
        return saveStatus;
    }

    public void setSaveStatus(String saveStatus) {
        this.saveStatus = saveStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The V twins' accessors are grouped here, away from their base fields' accessors higher up,
     * so pair them by name, not by position.
     */
    public String getDszzrxV() {
        return dszzrxV;
    }

    public void setDszzrxV(String dszzrxV) {
        this.dszzrxV = dszzrxV;
    }

    public String getBlddpsxV() {
        return blddpsxV;
    }

    public void setBlddpsxV(String blddpsxV) {
        this.blddpsxV = blddpsxV;
    }

    public String getCshhssxV() {
        return cshhssxV;
    }

    public void setCshhssxV(String cshhssxV) {
        this.cshhssxV = cshhssxV;
    }

    public String getJsrzwxV() {
        return jsrzwxV;
    }

    public void setJsrzwxV(String jsrzwxV) {
        this.jsrzwxV = jsrzwxV;
    }

    public String getCkzwxV() {
        return ckzwxV;
    }

    public void setCkzwxV(String ckzwxV) {
        this.ckzwxV = ckzwxV;
    }

    public String getCkzwxslV() {
        return ckzwxslV;
    }

    public void setCkzwxslV(String ckzwxslV) {
        this.ckzwxslV = ckzwxslV;
    }

    /**
     * uuid's accessors come last even though the field is declared early; accessor order does not
     * follow field order.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
