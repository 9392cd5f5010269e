# freeze: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
quad Particles/flake.png 1 0 700 0 0 0 0 0.3 1 0.6 0.8 1 1 0.6 0.8 1 0
quad Particles/spark.png 1 0 700 0 0 1.2 0 0.3 0.1 0.6 0.8 1 1 0.6 0.8 1 0
quad Particles/spark.png 1 0 700 0 0 -1.2 0 0.3 0.1 0.6 0.8 1 1 0.6 0.8 1 0
quad Particles/spark.png 1 0 700 0 0 0 1.2 0.3 0.1 0.6 0.8 1 1 0.6 0.8 1 0
quad Particles/spark.png 1 0 700 0 0 0 -1.2 0.3 0.1 0.6 0.8 1 1 0.6 0.8 1 0
