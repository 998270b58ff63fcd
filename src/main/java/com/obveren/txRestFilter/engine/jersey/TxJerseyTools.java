/*
 * Provides helpers for the Jersey filters. They read the token header and the peer address, ask
 * the sign-in service whether a token is known, and collect query and form fields. They also scrub
 * values against two regex lists, mask password-like fields and build the 400 JSON error answer.
 * Reading the body uses up the entity stream, so requestBody buffers it and puts a new stream
 * back; getParameter goes through requestBody for form bodies. Both strip methods repeat their
 * pattern list until a full pass removes nothing.
 */
package com.obveren.txRestFilter.engine.jersey;

import com.alibaba.fastjson.JSON;
import com.obveren.beego.client.BeegoClient;
import com.obveren.md.constants.CommonConstants;
import com.obveren.md.dto.ErrorDto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;

/**
 * Jersey 引擎下过滤器使用的工具方法
 */
public class TxJerseyTools {

    /**
     * Each match is deleted. DOTALL lets the script-element and eval patterns span line breaks,
     * and the on\w+= pattern catches event attributes such as onerror=.
     */
    private static final Pattern[] XSS_PATTERNS = {
            Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
            Pattern.compile("</?script[^>]*>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("(javascript|vbscript)\\s*:", Pattern.CASE_INSENSITIVE),
            Pattern.compile("\\bon\\w+\\s*=", Pattern.CASE_INSENSITIVE),
            Pattern.compile("(eval|expression)\\s*\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
    };

    /**
     * The first pattern needs a quote followed by or/and and then a comparison, so a lone
     * apostrophe as in O'Brien stays. The comment pattern removes everything from -- to the end of
     * the value.
     */
    private static final Pattern[] SQL_PATTERNS = {
            Pattern.compile("'\\s*(or|and)\\s+.*?(=|<|>|\\blike\\b)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
            Pattern.compile("--.*", Pattern.DOTALL),
            Pattern.compile(";\\s*(select|insert|update|delete|drop|create|alter|truncate|exec)\\b", Pattern.CASE_INSENSITIVE),
            Pattern.compile("\\bunion(\\s+all)?\\s+select\\b", Pattern.CASE_INSENSITIVE),
            Pattern.compile("\\bdrop\\s+table\\b", Pattern.CASE_INSENSITIVE)
    };

    /** 请求属性：连接的对端地址 */
    public static final String REMOTE_ADDR = "remoteAddr";

    /**
     * These are matched as substrings of the lower-cased parameter name, so newPwd and oldPassword
     * are masked too.
     */
    private static final String[] SENSITIVE_KEYS = {"password", "pwd", "passwd"};

    public static String getToken(ContainerRequestContext requestContext) {
        return requestContext.getHeaderString("token");
    }

    /**
     * @return 连接的对端地址（请求属性 REMOTE_ADDR），否则空字符串；客户端自带的转发头不予采信
     */
    public static String getIp(ContainerRequestContext requestContext) {
        Object remoteAddr = requestContext.getProperty(REMOTE_ADDR);
        return remoteAddr != null ? remoteAddr.toString() : "";
    }

    public static boolean checkLogin(String token) {
        // A blank token never reaches the remote lookup. Any exception from the service, for
        // example one for an unknown token, counts as not logged in instead of reaching the
        // caller.
        if (StringUtils.isBlank(token)) {
            return false;
        }
        try {
            return BeegoClient.getInstance().getBeegoAdminService().getTokenInfoBySignedToken(token) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return 查询参数及 application/x-www-form-urlencoded 请求体中的字段，请求体放回以便资源再次读取
     */
    public static Map<String, String> getParameter(ContainerRequestContext requestContext) throws IOException {
        Map<String, String> params = new HashMap<>();
        // Only the first value of a repeated query parameter is kept, and a key with no values
        // maps to the empty string.
        for (Map.Entry<String, List<String>> entry : requestContext.getUriInfo().getQueryParameters().entrySet()) {
            params.put(entry.getKey(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        // Form fields are parsed by hand from the buffered body, and a form field with the same
        // name as a query parameter replaces the query value.
        if (MediaType.APPLICATION_FORM_URLENCODED_TYPE.isCompatible(requestContext.getMediaType())) {
            for (String field : requestBody(requestContext).split("&")) {
                if (field.isEmpty()) {
                    continue;
                }
                // The limit of 2 keeps any later = inside the value, so a=b=c gives key a and
                // value b=c. A field with no = maps to the empty string.
                String[] pair = field.split("=", 2);
                params.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
        }
        return params;
    }

    /**
     * @return 请求体文本，请求体放回以便资源再次读取
     */
    public static String requestBody(ContainerRequestContext requestContext) throws IOException {
        // Without an entity nothing is read and the stream is left untouched.
        if (!requestContext.hasEntity()) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = requestContext.getEntityStream();
        byte[] buffer = new byte[4096];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        byte[] body = out.toByteArray();
        // Without this step the resource would find the stream already at its end. The same bytes
        // are served again instead.
        requestContext.setEntityStream(new ByteArrayInputStream(body));
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * @return 去除脚本注入内容后的值，安全的值原样返回
     */
    public static String stripXSS(String value) {
        return strip(value, XSS_PATTERNS);
    }

    /**
     * @return 去除 SQL 注入内容后的值，安全的值原样返回
     */
    public static String stripSQL(String value) {
        return strip(value, SQL_PATTERNS);
    }

    private static String strip(String value, Pattern[] patterns) {
        if (value == null) {
            return null;
        }
        String safe = value;
        String previous;
        // The loop repeats because one removal can join the pieces left around it into a new
        // match. For example, <scr<script>ipt> loses its inner tag and becomes <script>, which the
        // next pass removes, giving the empty string.
        do {
            previous = safe;
            for (Pattern pattern : patterns) {
                safe = pattern.matcher(safe).replaceAll("");
            }
        } while (!safe.equals(previous));
        return safe;
    }

    /**
     * 将密码类参数的值替换为掩码
     */
    public static void stripSensitive(Map<String, String> params) {
        if (params == null) {
            return;
        }
        // The caller's map is changed in place, and at most one mask is applied per entry because
        // of the break.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            for (String key : SENSITIVE_KEYS) {
                if (entry.getKey().toLowerCase().contains(key)) {
                    entry.setValue("******");
                    break;
                }
            }
        }
    }

    /**
     * @return 400 响应，内容为错误码对应的 ErrorDto JSON
     */
    public static Response returnAbort(CommonConstants.ErrorCode errorCode) {
        // The HTTP status is always 400; only the code and description in the body depend on the
        // error code.
        ErrorDto errorDto = new ErrorDto();
        errorDto.setCode(errorCode.getCode());
        errorDto.setDescription(errorCode.getDescription());
        return Response.status(Response.Status.BAD_REQUEST)
                .type(MediaType.APPLICATION_JSON)
                .entity(JSON.toJSON(errorDto).toString())
                .build();
    }
}
