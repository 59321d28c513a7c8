/*
 * Parses an XML response body into a DOM document wrapped in XmlResponseData. Requests advertise
 * text/xml, responses must name either XML content type, and external entities are disabled where
 * the parser permits.
 */
package cz.obrirel.anuc.xml;

import cz.obrirel.anuc.ResponseData;
import cz.obrirel.anuc.exceptions.AnucDataException;
import cz.obrirel.anuc.unmarschaller.AbstractDataUnmarschaller;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class XmlUnmarschaller extends AbstractDataUnmarschaller
{

	public static final String CONTENT_TYPE = "text/xml";
	public static final String CONTENT_TYPE2 = "application/xml";

	@Override
	public void fillRequestHeaders(Map<String, String> headers, Map<String, String> requestCookies)
	{
		// Only text/xml is advertised, though application/xml responses are accepted too.
		headers.put("Accept", CONTENT_TYPE);
	}

	@Override
	public boolean checkContentType(String contentType)
	{
		if(contentType==null)
			return false;
		// Substring matching lets parameters such as a charset through, so text/xml; charset=UTF-8
		// passes.
		if(contentType.contains(CONTENT_TYPE) || (contentType.contains(CONTENT_TYPE2)))
			return true;
        return false;
	}

	@Override
	public ResponseData unmarschallData(InputStream is, String encoding) throws AnucDataException, IOException
	{
		Document result = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e)
		{
			// parser does not support these features
		}
		// Any parse or read failure is rethrown as a data error, not as an IOException.
		try
		{
			result = factory.newDocumentBuilder().parse(is);
		} catch (Exception e)
		{
			throw new AnucDataException("Error unmarshalling xml data", e);
		}

		return new XmlResponseData(result);
	}

}
