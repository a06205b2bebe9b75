"""Stand-in for the app's API server, on this machine only (http://localhost:8765/): answers the
feed's two calls from the JSON in stubs/data/ and serves the files under stubs/data/files/."""
import json, os
from http.server import HTTPServer, SimpleHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
PAGE_SIZE = 3


def load(name):
    with open(os.path.join(DATA, name)) as f:
        return json.load(f)


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=DATA, **kwargs)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/tournament-media":
            media = load("tournament_media.json").get(query.get("tournamentId"))
            if media is None:
                return self.answer({"message": "Unknown tournament"}, 404)
            return self.answer({"data": media})
        if url.path.startswith("/static-content/"):
            listing = load("static_content.json").get(url.path[len("/static-content/"):], {})
            videos = listing.get("videos", {}).get(query.get("mediaType"))
            if videos is None:
                return self.answer({"message": "Unknown media type"}, 404)
            page = int(query.get("page", 1))
            end = page * PAGE_SIZE
            return self.answer({"data": videos[end - PAGE_SIZE:end], "page": {
                "nextPage": page + 1 if end < len(videos) else 0,
                "datetime": int(query.get("datetime", listing["datetime"]))}})
        super().do_GET()

    def answer(self, body, status=200):
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        # Paths in the data are files of this server.
        self.wfile.write(json.dumps(body).replace('"files/', '"http://%s/files/' % self.headers["Host"]).encode())


HTTPServer(("127.0.0.1", 8765), Handler).serve_forever()
