/*
 * JSP body tag that prints or stores one request parameter's decoded value. The container sets
 * name and id, then doAfterBody captures the body as fallback text. doEndTag pulls the parameter
 * from the raw query string with Util.getFromQuery and decodes it. It then either writes the value
 * to the page or puts it into page scope. dropData clears the per-use fields so a reused handler
 * starts empty.
 */
package com.cj.encode;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/** Decode query parameter value for specified parameter.
 *
 * @parm id <i>optional</i> Name of the variable to store the decoded text in.<br/>
 * 			If <code>id</code> is not specified it writes decoded text to JSP out<br/>
 * 			The scope of the variable is "page" 
 * @parm name <i>optional</i> Name of parameter to get and decoded. If <code>name</code>
 * 			is not specified it uses body of tag.
 * 			If <code>name</code> is specified and parameter does not exist
 * 			it uses body of tag.
 */
public class decodeParameterTag extends BodyTagSupport {
	/**
	 * Filled by setPageContext and read in doEndTag for the request, the output writer and the
	 * page-scope attribute.
	 */
	PageContext pageContext;
	private String id = null;
	private String name = null;
	private String sBody = null;

	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}

	public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
	}

	/** Gets body of tag. 
	 * This method is called for every loop of body.
	 * Stores the content for later use.
	 * @throws JspException a JSPException was raised.
	 * 
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doAfterBody()
	 */
	public int doAfterBody()
		throws JspException {
		
		BodyContent bodyContent = getBodyContent();
		if (bodyContent == null) {
			sBody = "";
		} else {
			sBody = bodyContent.getString();
			if (sBody == null)
				sBody = "";
			
			bodyContent.clearBody();
	
		}
		// The body is evaluated once, and its text stays in sBody until doEndTag.
		return SKIP_BODY;
	}

	/** Does the decoding.
	 * This method 
	 * <li> gets query string from request (this where the encoded value(s) are kept)
	 * <li> extracts based on preset name the value and decodes the value properly
	 * <li> decoded value is written to JSP output or stored in the page scoped
	 * variable <code>id</code>; html-tags are not converted, except in a value
	 * from the query that is written to JSP output
	 *  
	 * @throws JspException	- Problem got detected and tag should raise a JSP error
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {

		if (sBody == null){
			sBody = "";
		}
		
		
		String val = ((HttpServletRequest)pageContext.getRequest()).getQueryString();
	    if (val == null)
	    	val = "";
		// Appending "=" keeps name "b" from matching "bb=..."; query "a=1&b=x%20y" with name "b"
		// yields "x y".
		val = Util.decodeURIComponent(Util.getFromQuery(val, this.name+"="));
		if (val == null) {
			val = this.sBody;
		}
		else
		if (val.length() == 0) {
			val = this.sBody;
		}
		else
		if (this.id == null) {
			// Only a query value headed for the page is escaped; a value stored under id stays as
			// decoded.
			val = Util.escapeHtml(val);
		}

		if (this.id != null) {
			pageContext.setAttribute(id, val, PageContext.PAGE_SCOPE);
		}
		else {
			try {
				pageContext.getOut().write(val);
			} catch (Exception ex) {
				// Any write failure surfaces as a JspException carrying the cause's text.
				throw new JspException("Could not write data " + ex.toString());
			}
		}
		
		// Clears id, name and sBody; pageContext is kept.
		dropData();
		return EVAL_PAGE;
	}

	/**
	 * clean up after tag is completed
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#release()
	 */
	public void release() {
		dropData();
	}


	private void dropData(){
		this.id = null;
		this.name = null;
		this.sBody = null;
	}
	
}
