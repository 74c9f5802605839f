#!/usr/bin/env python3
"""Replacement for the app's server script server_sync.php, which is not in this repository.

It answers the app's form-encoded requests by their code_request, computing each answer from
data.json beside it, and serves the images that the data names from images/ (small solid PNG
placeholders, one colour each). Every reply is {"success": 1 or 0, "message": ...}, with the
answer's JSON array in "message". The app's requests name other hosts; the JVM's
http.proxyHost/http.proxyPort settings send them here, so the whole URL arrives in the request
line and only its path is read.

Usage: python3 server_sync.py PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

SUMMARY = ("id", "name", "image")
DETAIL = ("name", "detail1", "detail2", "lat", "longi", "ticket", "refrence", "metro")


def pick(items, keys):
    return [{k: item[k] for k in keys} for item in items]


def answer(form):
    """The reply to one request's form fields."""
    code = form.get("code_request", "")
    monuments = DATA["monuments"]
    if code == "about":
        return 1, [DATA["about"]]
    if code == "featured_monuments":
        return 1, pick([m for m in monuments if m["featured"]], SUMMARY)
    if code == "monuments_list":
        return 1, pick(monuments, SUMMARY)
    if code == "search":
        text = form.get("search_field", "").lower()
        return 1, pick([m for m in monuments if text in m["name"].lower()], SUMMARY)
    if code == "monument":
        return 1, pick([m for m in monuments if m["id"] == form.get("monument_id")], DETAIL)
    if code == "gallary":
        return 1, DATA["gallery"]
    return 0, "unknown code_request: " + code


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.handle_request(b"")

    def do_POST(self):
        self.handle_request(self.rfile.read(int(self.headers.get("Content-Length", 0))))

    def handle_request(self, body):
        url = urlsplit(self.path)
        if url.path == "/server_sync.php":
            fields = parse_qs(url.query)
            fields.update(parse_qs(body.decode("utf-8")))
            success, message = answer({k: v[0] for k, v in fields.items()})
            self.reply(200, "application/json", json.dumps({"success": success, "message": message}).encode("utf-8"))
            return
        name = os.path.basename(url.path)
        image = os.path.join(HERE, "images", name)
        if url.path == "/images/" + name and os.path.isfile(image):
            with open(image, "rb") as f:
                self.reply(200, "image/png", f.read())
            return
        self.reply(404, "text/plain", b"not found")

    def reply(self, status, content_type, payload):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
