<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:com.cj.encode" prefix="e" %>
<html><body>
<p>Query string: <e:decodeURIComponent/></p>
<p>Data: <e:decodeURIComponent data="na%C3%AFve+%E2%82%AC"/></p>
<p>Body: <e:decodeURIComponent>%F0%9F%98%80+smile</e:decodeURIComponent></p>
<e:decodeURIComponent id="decoded" data="a%2Bb%3Dc"/>
<p>Variable: ${decoded}</p>
<p>Parameter q: <e:decodeParameter name="q">no q given</e:decodeParameter></p>
<p>Parameter x: <e:decodeParameter name="x">no x given</e:decodeParameter></p>
<e:decodeParameter id="qValue" name="q">no q given</e:decodeParameter>
<p>Variable q: ${qValue}</p>
</body></html>
