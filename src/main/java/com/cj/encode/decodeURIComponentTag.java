/*
 * JSP body tag that decodes a URI component and prints it or stores it in page scope. The text
 * comes from the tag body if non-empty, else from the data attribute, else from the request's
 * query string. doAfterBody must run first to fill sBody, and doEndTag then decodes with
 * Util.decodeURIComponent. dropData resets the fields after every use because doEndTag overwrites
 * data.
 */
package com.cj.encode;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/** Decode URIComponent.
 *
 * @parm id <i>optional</i> Name of the variable to store the decoded text in.<br/>
 * 			If <code>id</code> is not specified it writes decoded text to JSP out<br/>
 * 			The scope of the variable is "page"
 * @parm data <i>optional</i> Data (query string part of URL) to decode. A non-empty
 * 			body of the tag takes precedence. If neither is specified, the query string is decoded.
 * <br/>
 * This tag grabs query string (aka. the part of the url after the ? character)
 * decode it and write it to JSP out or to the scoped variable
 */
public class decodeURIComponentTag extends BodyTagSupport {
	PageContext pageContext;
	private String id = null;
	private String data = null;
	private String sBody = null;

	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setData(String data){
		this.data = data;
	}
	
	public String getData(){
		return this.data;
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
		// The body is evaluated once; its text is what doEndTag checks first.
		return SKIP_BODY;
	}

	/** Does the decoding.
	 * This method 
	 * <li> takes the body of tag if not empty, otherwise <code>data</code>, otherwise
	 * the query string of the current URL
	 * <li> decodes the value properly
	 * <li> decoded value is written to JSP output or stored in the page scoped
	 * variable <code>id</code>; html-tags are not converted, except in the
	 * query string when it is written to JSP output
	 *  
	 * @throws JspException	- Problem got detected and tag should raise a JSP error
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
	
		if (sBody == null){
			sBody = "";
		}
		
		String out = "";
		// A non-empty body wins even when data is set.
		if ( sBody.length() > 0){
			out = Util.decodeURIComponent(sBody);
		}
		else {
			HttpServletRequest req = ((HttpServletRequest) pageContext.getRequest());
			// Recorded before data is replaced by the query string, because afterwards the two
			// sources can't be told apart.
			boolean fromQuery = (this.data == null);
			// data now holds this request's query. The dropData call at the end clears it, so the
			// next use reads its own query.
			if ( this.data == null)
				this.data = req.getQueryString();
			
			// A request without a query yields an empty result.
			if (this.data == null) {
				this.data = "";
			}
			
			out = Util.decodeURIComponent(this.data);
			// Body and data text are printed as decoded; only query text bound for the page is
			// escaped, and stored values never are.
			if (fromQuery && id == null) {
				out = Util.escapeHtml(out);
			}
		}
		
		if (id != null) {
			pageContext.setAttribute(id, out, PageContext.PAGE_SCOPE);
		}
		else {
			try {
				pageContext.getOut().write(out);
			} catch (Exception ex) {
				// Any write failure becomes a JspException carrying the cause's text.
				throw new JspException("Could not write data " + ex.toString());
			}
		}
		
		// Clears id, data and sBody; pageContext is kept.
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
		this.data = null;
		this.sBody = null;
	}
	
}
