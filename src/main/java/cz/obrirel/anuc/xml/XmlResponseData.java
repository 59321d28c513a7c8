/*
 * Carries a parsed DOM document as the result of an XML response.
 */
package cz.obrirel.anuc.xml;

import cz.obrirel.anuc.ResponseData;

import org.w3c.dom.Document;

public class XmlResponseData extends ResponseData
{
	public final Document document;

	public XmlResponseData(Document document)
	{
		this.document = document;
	}
}
