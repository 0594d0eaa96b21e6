/*
 * Carries the thirteen values of an OSSSecret JSON payload. Gson maps them through
 * @SerializedName, so the JSON keys, including mixed-case ones such as AccessKeyId, bind to these
 * private fields. Values arrive through Gson, the nine-argument constructor or the setters, and
 * nothing here validates or derives them. None of the fields is transient, so all thirteen travel
 * with a Java-serialized copy.
 */
package com.lorrilin.data.entity;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@NotProguard
public class OSSSecret implements Serializable {
    @Expose
    @SerializedName("accessid")
    private String accessid;
    @Expose
    @SerializedName("host")
    private String host;
    @Expose
    @SerializedName("policy")
    private String policy;
    @Expose
    @SerializedName("signature")
    private String signature;
    /**
     * A plain int, so a missing JSON key or the no-argument constructor leaves it at 0.
     */
    @Expose
    @SerializedName("expire")
    private int expire;
    @Expose
    @SerializedName("dir")
    private String dir;
    @Expose
    @SerializedName("callback")
    private String callback;
    @Expose
    @SerializedName("access_address")
    private String accessAddress;
    @Expose
    @SerializedName("bucket")
    private String bucket;
    @Expose
    @SerializedName("endpoint")
    private String endpoint;
    /**
     * The field keeps the JSON key's capitalization. Its setter below assigns it without this.
     * because the parameter name differs only in case.
     */
    @Expose
    @SerializedName("AccessKeySecret")
    private String AccessKeySecret;
    @Expose
    @SerializedName("AccessKeyId")
    private String AccessKeyId;
    @Expose
    @SerializedName("SecurityToken")
    private String SecurityToken;

    /**
     * Gson can use this constructor before filling fields, so every field starts null or 0 and
     * keeps that value if its key is absent.
     */
    public OSSSecret() {
    }

    /**
     * Sets only the first nine fields. endpoint, AccessKeySecret, AccessKeyId and SecurityToken
     * stay null until a setter or Gson sets them.
     */
    public OSSSecret(String accessid, String host, String policy, String signature, int expire, String dir, String callback, String accessAddress, String bucket) {
        this.accessid = accessid;
        this.host = host;
        this.policy = policy;
        this.signature = signature;
        this.expire = expire;
        this.dir = dir;
        this.callback = callback;
        this.accessAddress = accessAddress;
        this.bucket = bucket;
    }

    public String getAccessid() {
        return accessid;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getAccessAddress() {
        return accessAddress;
    }

    public void setAccessAddress(String accessAddress) {
        this.accessAddress = accessAddress;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    /**
     * Lists the same nine fields the constructor takes. endpoint and the three capitalized fields
     * are not included in the output.
     */
    @Override
    public String toString() {
        return "OSSSecret{" +
                "accessid='" + accessid + '\'' +
                ", host='" + host + '\'' +
                ", policy='" + policy + '\'' +
                ", signature='" + signature + '\'' +
                ", expire=" + expire +
                ", dir='" + dir + '\'' +
                ", callback='" + callback + '\'' +
                ", accessAddress='" + accessAddress + '\'' +
                ", bucket='" + bucket + '\'' +
                '}';
    }
}
