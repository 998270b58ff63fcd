/*
 * Servlet whose init reads the properties file named by the commonConfigLocation init parameter
 * and publishes it through ConfigResourceContext. It then copies four md.beego.config.* values
 * into static fields of BeegoClientConfig. It must run before any code that reads getConfig or
 * those client fields. A blank parameter or a failed load leaves both unset.
 */
package com.obveren.md.servlet;

import com.obveren.beego.client.BeegoClientConfig;
import com.obveren.md.context.ConfigResourceContext;

import javax.servlet.http.HttpServlet;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitServlet extends HttpServlet {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4055474128574650621L;

	private Logger logger = LoggerFactory.getLogger(InitServlet.class);

	public void init() {

	    String commonConfigLocation = getInitParameter("commonConfigLocation");

		if(StringUtils.isNotBlank(commonConfigLocation)) {
			try {
				// The constructor loads the file immediately and throws ConfigurationException if
				// it cannot, so setConfig and the assignments below are skipped.
				Configuration config = new PropertiesConfiguration(commonConfigLocation);
				ConfigResourceContext.setConfig(config);

				// getString returns null for a missing key, so an absent key sets the matching
				// client field to null.
				BeegoClientConfig.APP_NAME = ConfigResourceContext.getConfig().getString("md.beego.config.appname");
				BeegoClientConfig.REGISTER_ADDRESS = ConfigResourceContext.getConfig().getString("md.beego.config.address");
				BeegoClientConfig.APP_ID = ConfigResourceContext.getConfig().getString("md.beego.config.appid");
				BeegoClientConfig.APP_KEY = ConfigResourceContext.getConfig().getString("md.beego.config.appkey");

			} catch(ConfigurationException configException) {
				logger.error("applicationContext【" + commonConfigLocation + "】 has successful to load context config");
				logger.error(configException.getMessage());
			}

			logger.info("applicationContext【" + commonConfigLocation + "】 has successful to load war config");

		} else {
			logger.info("applicationContext【" + commonConfigLocation + "】 has unsuccessful to load war config");
		}
	}

}
