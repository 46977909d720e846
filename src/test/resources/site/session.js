// The site's banner: regid:"<id>" of the logged-in user, regid:"" when no one is logged in.
var regidMatch = document.cookie.match(/regid=([^;]*)/);
document.getElementById('banner').textContent = 'regid:"' + (regidMatch ? regidMatch[1] : '') + '"';
function logIn() { document.cookie = 'regid=' + document.getElementById('registrationId').value + '; path=/'; }
