<!DOCTYPE html>
<!-- The page the exam screens load into a WebView (file:///android_asset/index.php): its script takes
     the option label, the body and the font size from the app's MathData interface and writes them
     into the page. The body goes in as given, its \( \) math delimiters included. -->
<html>
<head>
<meta charset="utf-8">
</head>
<body>
<span id="option"></span> <span id="body"></span>
<script>
    var option = MathData.getOption();
    document.getElementById("option").textContent = option ? option + "." : "";
    document.body.style.fontSize = MathData.getFontSize() + "px";
    document.getElementById("body").innerHTML = MathData.getBody();
    MathData.log("written");
</script>
</body>
</html>
