// Shared by the local pages: the shop server's address, the page's query, form posts to the server.
var HOST = "http://localhost:18089";

function query(name) {
  var match = new RegExp("[?&]" + name + "=([^&]*)").exec(location.search);
  return match ? decodeURIComponent(match[1]) : "";
}

function post(path, params, done) {
  var body = [];
  for (var key in params) {
    body.push(encodeURIComponent(key) + "=" + encodeURIComponent(params[key]));
  }
  var xhr = new XMLHttpRequest();
  xhr.open("POST", HOST + path, true);
  xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  xhr.onreadystatechange = function () {
    if (xhr.readyState == 4) {
      done(xhr.status == 200 ? xhr.responseText : null);
    }
  };
  xhr.send(body.join("&"));
}

function text(id, value) {
  document.getElementById(id).textContent = value;
}
