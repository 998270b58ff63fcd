/*
 * A small JAX-RS resource under example that answers in plain text and gives the tests one
 * endpoint per feature. It offers query and path greetings, a form post with phone and password
 * checks, a list call with page and number checks, a bean-parameter DTO and a path the maintenance
 * filter closes. The method bodies only echo their input. The rejections the tests expect come
 * from the constraints on the parameters and from the filter chain.
 */
package com.obveren.example;

import com.obveren.md.validation.IsDouble;
import com.obveren.md.validation.IsLong;
import com.obveren.md.validation.ValidDto;
import com.obveren.md.validation.VerifyPage;
import com.obveren.md.validation.VerifyPhone;
import com.obveren.md.validation.VerifyPwd;

import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * Example resource served by mvn jetty:run (test scope) and used by the tests.
 */
@Path("example")
@Produces(MediaType.TEXT_PLAIN)
public class ExampleResource {

    @GET
    @Path("hello")
    public String hello(@QueryParam("name") String name) {
        // The name is joined as given, so a missing query parameter gives "hello null".
        return "hello " + name;
    }

    @GET
    @Path("hello/{name}")
    public String helloPath(@PathParam("name") String name) {
        return "hello " + name;
    }

    @POST
    @Path("register")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public String register(@VerifyPhone @FormParam("phone") String phone, @VerifyPwd @FormParam("password") String password) {
        return "registered " + phone;
    }

    @GET
    @Path("list")
    public String list(@VerifyPage @QueryParam("page") Integer page, @IsLong @QueryParam("id") String id,
                       @IsDouble @QueryParam("amount") String amount) {
        // The id and amount checks apply only to the parameters; the answer reports the page
        // alone.
        return "page " + page;
    }

    @GET
    @Path("dto")
    public String dto(@ValidDto @BeanParam ExampleDto dto) {
        return "hello " + dto.getName();
    }

    @GET
    @Path("maintenance")
    public String maintenance() {
        // Getting this text back means no registered maintenance filter matched the path.
        return "not under maintenance";
    }
}
